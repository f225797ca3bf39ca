/*
 * Posts a bid request for one auction, with the count in the body, through BidRequestTask.send.
 * That method updates the session's bid balance from the answer and tracks the event only on
 * success.
 */
package com.valderix.tasks;

import android.content.Context;

import com.valderix.auth.Session;
import com.valderix.http.ApiClient;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;

/**
 * Places bids of the session user on an auction: execute(auctionId, count). Each bid costs one bid
 * from the balance, raises the price and resets the timer.
 */
public class BidTask extends BidRequestTask {

    public BidTask(Context context, TaskListeners.TaskCallback callback, ApiClient apiClient, Session session,
                   EventTracker tracker) {
        super(context, callback, apiClient, session, tracker);
    }

    public void execute(Integer auctionId, Integer count) {
        // For example, execute(42, 3) posts {"bids":3} to /api/v1/auction/42/bid. A null count
        // throws inside bidsBody before anything is sent.
        send("/api/v1/auction/" + auctionId + "/bid", bidsBody(count),
                new TrackingEvent("Bid", "Placed", String.valueOf(auctionId)));
    }
}
