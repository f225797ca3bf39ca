/*
 * Wraps one GET of a bidder profile: the constructor captures the client, auction, username and
 * callback, and execute sends the request and parses the reply with Gson.
 */
package com.valderix.auction;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.http.ApiClient;

import cz.msebera.android.httpclient.Header;

/**
 * Loads the public profile of one bidder of an auction. The callback runs only when the profile
 * arrived.
 */
public class AuctionBidderTask {

    public interface BidderTaskCallback {
        void onBidderLoaded(AuctionBidder bidder);
    }

    private final ApiClient apiClient;
    private final Auction auction;
    private final String username;
    private final BidderTaskCallback callback;

    public AuctionBidderTask(ApiClient apiClient, Auction auction, String username, BidderTaskCallback callback) {
        this.apiClient = apiClient;
        this.auction = auction;
        this.username = username;
        this.callback = callback;
    }

    public void execute() {
        apiClient.get("/api/v1/auction/" + auction.id + "/bidder/" + username, null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                AuctionBidder bidder;
                try {
                    // A new Gson is made for each response and no state is kept between
                    // executions, so execute can run again.
                    bidder = new Gson().fromJson(responseString, AuctionBidder.class);
                } catch (RuntimeException e) {
                    return;
                }
                // Gson returns null for an empty body, and that case is skipped as well.
                if (bidder != null) {
                    callback.onBidderLoaded(bidder);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }
}
