/*
 * Shows the won tag only when isWonByUser holds, the exact complement of Rule16 among ended
 * auctions; running auctions get neither tag.
 */
package com.valderix.ui.battle.rules;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * An ended auction won by the user is marked won.
 */
public class Rule17 extends BattleOverviewRule {

    public Rule17(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        if (isWonByUser()) {
            fragment.showWonTag();
        }
    }
}
