/*
 * For a running auction closed to new bidders, hides the bid button and the BidBuddy booking
 * section.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * An auction closed to new bidders, for a user who has not bid on it, offers no bidding.
 */
public class Rule14 extends BattleOverviewRule {

    public Rule14(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        if (auction.isRunning() && auction.noNewBidders) {
            fragment.bidButton.setVisibility(View.GONE);
            fragment.bidBuddyBookSection.setVisibility(View.GONE);
            // Where the fragment has no dedicated no-new-bidders button, the generic disabled bid
            // button stands in, so the bid area is not left empty.
            if (fragment.noNewBiddersButton != null) {
                fragment.noNewBiddersButton.setVisibility(View.VISIBLE);
            } else {
                fragment.disabledBidButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
