/*
 * For an upcoming auction, shows the coming-soon text and hides the bid section that Rule01 made
 * visible; running and ended auctions are left as they are.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * An upcoming auction shows the coming-soon text and cannot be bid on yet; BidBuddy can already be
 * booked.
 */
public class Rule02 extends BattleOverviewRule {

    public Rule02(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        if (auction.isUpcoming()) {
            fragment.comingSoon.setVisibility(View.VISIBLE);
            fragment.bidSection.setVisibility(View.GONE);
        }
    }
}
