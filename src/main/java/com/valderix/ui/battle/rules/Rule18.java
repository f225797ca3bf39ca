/*
 * Shows the fireworks, and the pay button where the fragment has one, for a won auction not yet
 * purchased or exchanged. Rule01 hides both on every update, so they disappear once the payment is
 * recorded.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * A won auction that is neither paid nor exchanged shows the fireworks with the pay button.
 */
public class Rule18 extends BattleOverviewRule {

    public Rule18(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        if (isWonByUser() && !auction.purchased && !auction.exchanged) {
            fragment.fireworks.setVisibility(View.VISIBLE);
            if (fragment.fireworksPayNowButton != null) {
                fragment.fireworksPayNowButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
