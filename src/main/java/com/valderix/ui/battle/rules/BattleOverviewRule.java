/*
 * Holds the auction and AuctionState that each overview rule reads, and declares applyTo, the
 * single call through which a rule changes the fragment's views.
 */
package com.valderix.ui.battle.rules;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * Base of the overview rules: the auction being drawn and the user's auction state. Rules are
 * applied in order on every auction update, so a later rule overrides an earlier one on the same
 * view.
 */
public abstract class BattleOverviewRule {

    protected final Auction auction;
    protected final AuctionState state;

    protected BattleOverviewRule(Auction auction, AuctionState state) {
        this.auction = auction;
        this.state = state;
    }

    /**
     * An ended auction that this user won.
     */
    protected final boolean isWonByUser() {
        // Both conditions are needed, because isHighestBidder alone is also true for a user
        // leading a running auction.
        return auction.isEnded() && auction.isHighestBidder(state);
    }

    public abstract void applyTo(BattleOverviewFragment fragment);
}
