/*
 * Previous-winners list that adds nothing to the base adapter; its rows are drawn with the shared
 * layout from whatever entries the caller supplies.
 */
package com.valderix.ui.battle.bidderstab.adapter;

import android.support.v4.app.FragmentActivity;

import com.valderix.auction.Auction;
import com.valderix.auction.AuctionBidderTaskFactory;
import com.valderix.auth.Session;
import com.valderix.ui.battle.bidderstab.model.ColoredBidderEntry;

import java.util.List;

/**
 * Lists earlier winners of the product: username, price, date.
 */
public class PreviousWinnersAdapter extends BidderEntryAdapter {

    /**
     * Passes every argument straight to the base adapter.
     */
    public PreviousWinnersAdapter(FragmentActivity activity, List<ColoredBidderEntry> entries, Session session,
            AuctionBidderTaskFactory auctionBidderTaskFactory, Auction auction) {
        super(activity, entries, session, auctionBidderTaskFactory, auction);
    }
}
