package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * Hide price and winner card for upcoming auctions.
 */
public class Rule03 extends BattleOverviewRule {

    public Rule03(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        if (auction.isUpcoming()) {
            fragment.currentWinnerCard.setVisibility(View.GONE);
            fragment.priceContainer.setVisibility(View.GONE);
        }
    }
}
