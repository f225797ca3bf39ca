package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * An ended auction has no bidding and no timer.
 */
public class Rule15 extends BattleOverviewRule {

    public Rule15(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        if (auction.isEnded()) {
            fragment.hideBidSections();
            fragment.timeContainer.setVisibility(View.GONE);
        }
    }
}
