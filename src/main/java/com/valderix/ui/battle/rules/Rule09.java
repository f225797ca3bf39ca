/*
 * Shows the no-bids warning for upcoming or running auctions only when both counts are zero. For
 * example, 0 available bids with 3 booked BidBuddy bids shows no warning.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * Warns a user without bids, and without BidBuddy bids on this auction, that he needs to buy
 * bids.
 */
public class Rule09 extends BattleOverviewRule {

    public Rule09(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        if (!auction.isEnded() && state.availableBids == 0 && auction.bidsBooked == 0) {
            fragment.noBidsWarning.setVisibility(View.VISIBLE);
        }
    }
}
