/*
 * Hides Buy It Now for an ended auction the user won, on top of Rule21, which hides it for
 * auction-level reasons.
 */
package com.valderix.ui.battle.rules;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * The winner of an auction pays the auction price, so Buy It Now is hidden for him.
 */
public class Rule22 extends BattleOverviewRule {

    public Rule22(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        if (isWonByUser()) {
            fragment.hideBuyItNow();
        }
    }
}
