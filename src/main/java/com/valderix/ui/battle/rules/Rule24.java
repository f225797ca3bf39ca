/*
 * Shows the review card, which Rule01 hides by default, when either condition holds.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * The product review card is offered once the user owns the product: a won auction that was paid,
 * or one he already reviewed.
 */
public class Rule24 extends BattleOverviewRule {

    public Rule24(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        // An existing review alone is enough, whatever the auction's phase or winner. A won
        // auction that was only exchanged, not purchased, shows no card.
        if ((isWonByUser() && auction.purchased) || auction.review != null) {
            fragment.reviewCard.setVisibility(View.VISIBLE);
        }
    }
}
