/*
 * A battle overview rule that hides the fragment's winner card and price container when the
 * auction's isUpcoming() is true; otherwise it changes nothing. The auction and state go to the
 * BattleOverviewRule constructor. applyTo reads the fragment's views rather than the fields bound
 * below.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import butterknife.BindView;

import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * Hide price and winner card for upcoming auctions.
 */

public class HidePriceAndWinnerWhenAuctionIsUpcoming extends BattleOverviewRule {

    @Override
    public void applyTo(final BattleOverviewFragment fragment) {
        // Only hides; nothing here sets the views back to VISIBLE when the auction is no longer
        // upcoming.
        if (auction.isUpcoming()) {
            fragment.currentWinnerCard.setVisibility(View.GONE);
            fragment.priceContainer.setVisibility(View.GONE);
        }
    }

    protected HidePriceAndWinnerWhenAuctionIsUpcoming(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @BindView(R.id.current_winner)
    View currentWinner;

    @BindView(R.id.auction_card_winner_container)
    View currentWinnerCard;

    @BindView(R.id.auction_card_price_container)
    View priceContainer;
}
