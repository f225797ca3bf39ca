/*
 * Toggles between the BidBuddy active section and the booking section by the booked count.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * With BidBuddy bids booked on this auction the active section replaces the booking form.
 */
public class Rule10 extends BattleOverviewRule {

    public Rule10(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        boolean active = auction.bidsBooked > 0;
        // Both branches set both views, so the result never depends on an earlier update; Rule13
        // and Rule14 may still hide the booking section after this.
        fragment.bidBuddyActiveSection.setVisibility(active ? View.VISIBLE : View.GONE);
        fragment.bidBuddyBookSection.setVisibility(active ? View.GONE : View.VISIBLE);
    }
}
