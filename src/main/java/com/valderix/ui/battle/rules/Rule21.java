/*
 * Hides Buy It Now when any one of three auction checks fails; otherwise Rule01's visible section
 * stays.
 */
package com.valderix.ui.battle.rules;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * Buy It Now is hidden when the auction does not offer it, it has expired or it is blocked.
 */
public class Rule21 extends BattleOverviewRule {

    public Rule21(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        // Any single condition is enough, so an auction that offers Buy It Now still loses it once
        // it has expired or is blocked.
        if (!auction.canBuyItNow() || auction.isBuyItNowExpired() || auction.buyItNowBlocked) {
            fragment.hideBuyItNow();
        }
    }
}
