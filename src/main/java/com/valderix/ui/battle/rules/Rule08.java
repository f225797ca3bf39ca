/*
 * While the user leads a running auction, swaps the bid button Rule01 showed for the winning-bid
 * button. Rule13 leaves this swap alone because it skips the highest bidder.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * The highest bidder cannot outbid himself: the bid button becomes the winning-bid button.
 */
public class Rule08 extends BattleOverviewRule {

    public Rule08(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        if (auction.isRunning() && auction.isHighestBidder(state)) {
            fragment.bidButton.setVisibility(View.GONE);
            fragment.winningBidButton.setVisibility(View.VISIBLE);
        }
    }
}
