/*
 * Shows the sold tag for ended auctions the user does not lead. With Rule17, which covers the
 * opposite case, every ended auction gets exactly one tag.
 */
package com.valderix.ui.battle.rules;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * An ended auction won by somebody else is marked sold.
 */
public class Rule16 extends BattleOverviewRule {

    public Rule16(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        if (auction.isEnded() && !auction.isHighestBidder(state)) {
            fragment.showSoldTag();
        }
    }
}
