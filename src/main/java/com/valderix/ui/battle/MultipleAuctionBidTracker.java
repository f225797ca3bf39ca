/*
 * Keeps two in-memory maps from product id to the auctions bid on: one for all bids, one for those
 * with booked BidBuddy bids. As a singleton it lives for the app process, and nothing here clears
 * it.
 */
package com.valderix.ui.battle;

import com.valderix.auction.Auction;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Remembers, per product id, the auctions the user bid on and those holding his BidBuddy bids in
 * this app session, so a bid on another auction of the same product can be confirmed first.
 */
@Singleton
public class MultipleAuctionBidTracker {
    /**
     * Sets keep insertion order, so the first auction bid on for a product comes first.
     */
    final Map<Integer, Set<Auction>> biddedAuctions = new HashMap<>();
    final Map<Integer, Set<Auction>> bidBuddyAuctions = new HashMap<>();

    @Inject
    public MultipleAuctionBidTracker() {
    }

    /**
     * Called after a bid or a BidBuddy booking on the auction went through.
     */
    public void registerBid(Auction auction) {
        add(biddedAuctions, auction);
        // Only auctions with a positive bidsBooked count also go into the BidBuddy map.
        if (auction.bidsBooked > 0) {
            add(bidBuddyAuctions, auction);
        }
    }

    private static void add(Map<Integer, Set<Auction>> auctions, Auction auction) {
        Set<Auction> forProduct = auctions.get(auction.productId);
        // The product's set is created on first use instead of filling the map up front.
        if (forProduct == null) {
            forProduct = new LinkedHashSet<>();
            auctions.put(auction.productId, forProduct);
        }
        forProduct.add(auction);
    }
}
