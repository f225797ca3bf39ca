/*
 * A card row reports the tapped auction through this callback.
 */
package com.valderix.ui.auctionlist;

import com.valderix.auction.Auction;

public interface AuctionClickListener {
    void onAuctionClick(Auction auction);
}
