/*
 * Replaces bidding with the winning limit card for a user whose limit is reached, as long as the
 * auction has not ended.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * A user who reached his winning limit sees the limit card; his bid button is disabled and he
 * cannot book BidBuddy.
 */
public class Rule13 extends BattleOverviewRule {

    public Rule13(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        // A null winningLimit counts as not reached. The leading user is exempt, so he keeps the
        // winning-bid button from Rule08.
        if (!auction.isEnded() && state.winningLimit != null && state.winningLimit.isReached()
                && !auction.isHighestBidder(state)) {
            fragment.showWinningLimit();
            fragment.bidButton.setVisibility(View.GONE);
            fragment.disabledBidButton.setVisibility(View.VISIBLE);
            fragment.bidBuddyBookSection.setVisibility(View.GONE);
        }
    }
}
