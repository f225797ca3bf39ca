/*
 * Dagger gives the factory its ApiClient, so callers can build bidder tasks without holding the
 * client; each create returns a new task that still has to be executed.
 */
package com.valderix.auction;

import com.valderix.http.ApiClient;

import javax.inject.Inject;

/** Builds an AuctionBidderTask for one bidder of an auction. */
public class AuctionBidderTaskFactory {
    private final ApiClient apiClient;

    @Inject
    public AuctionBidderTaskFactory(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public AuctionBidderTask create(Auction auction, String username, AuctionBidderTask.BidderTaskCallback callback) {
        return new AuctionBidderTask(apiClient, auction, username, callback);
    }
}
