/*
 * For a won auction that is purchased or exchanged, shows the paid card and the paid-for button,
 * each only when the fragment has it.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * A won auction that was paid or exchanged shows the paid card instead.
 */
public class Rule19 extends BattleOverviewRule {

    public Rule19(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        // This condition is the exact opposite of Rule18's for won auctions, so a won auction
        // shows either the fireworks or the paid views, never both.
        if (isWonByUser() && (auction.purchased || auction.exchanged)) {
            if (fragment.paidCard != null) {
                fragment.paidCard.setVisibility(View.VISIBLE);
            }
            if (fragment.paidForButton != null) {
                fragment.paidForButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
