/*
 * Hides the winner card that Rule01 showed when a running auction has no winner name yet; upcoming
 * and ended auctions are untouched here.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * A running auction without any bid has no highest bidder to show.
 */
public class Rule07 extends BattleOverviewRule {

    public Rule07(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        if (auction.isRunning() && auction.winnerName == null) {
            fragment.currentWinnerCard.setVisibility(View.GONE);
        }
    }
}
