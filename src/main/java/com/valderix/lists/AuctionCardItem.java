/*
 * Pairs the TYPE_AUCTION row type with its auction, which AuctionListLoader takes from
 * AuctionRepository.store.
 */
package com.valderix.lists;

import com.valderix.auction.Auction;
import com.valderix.events.AppEvent;

/** A list row showing one auction. */
public class AuctionCardItem extends AppEvent {
    public final Auction auction;

    public AuctionCardItem(Auction auction) {
        super(TYPE_AUCTION);
        this.auction = auction;
    }
}
