/*
 * Hides the bid sections and the timer once an auction has ended or become unavailable, and hides
 * the price only in the unavailable case.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * An ended auction has no bidding and no timer; neither has an unavailable one, which shows no
 * price either (as its auction card does).
 */
public class Rule15 extends BattleOverviewRule {

    public Rule15(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        if (auction.isEnded() || auction.unavailable) {
            fragment.hideBidSections();
            fragment.timeContainer.setVisibility(View.GONE);
        }
        // The price stays for an ended auction even when it is also unavailable; such an auction
        // loses its timer and bids but keeps its price.
        if (auction.unavailable && !auction.isEnded()) {
            fragment.priceContainer.setVisibility(View.GONE);
        }
    }
}
