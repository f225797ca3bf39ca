/*
 * Adds nothing of its own: it only gives HidePriceAndWinnerWhenAuctionIsUpcoming its place in the
 * rule order.
 */
package com.valderix.ui.battle.rules;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;

/**
 * Hide price and winner card for upcoming auctions.
 */
public class Rule03 extends HidePriceAndWinnerWhenAuctionIsUpcoming {

    public Rule03(Auction auction, AuctionState state) {
        super(auction, state);
    }
}
