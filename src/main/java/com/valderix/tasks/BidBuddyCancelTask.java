/*
 * Sends the BidBuddy cancel request for one auction through BidRequestTask.send, which posts it,
 * updates the session's bid balance from the answer and then reports to the callback.
 */
package com.valderix.tasks;

import android.content.Context;

import com.valderix.auth.Session;
import com.valderix.http.ApiClient;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;

import org.json.JSONObject;

/**
 * Cancels the session user's BidBuddy booking on an auction: execute(auctionId). The bids not yet
 * bid go back to the balance.
 */
public class BidBuddyCancelTask extends BidRequestTask {

    public BidBuddyCancelTask(Context context, TaskListeners.TaskCallback callback, ApiClient apiClient,
                              Session session, EventTracker tracker) {
        super(context, callback, apiClient, session, tracker);
    }

    public void execute(Integer auctionId) {
        // The body is an empty JSON object because the auction id travels in the path. A null
        // auctionId would show up as the text "null" in both the path and the event label.
        send("/api/v1/auction/" + auctionId + "/bidbuddy/cancel", new JSONObject(),
                new TrackingEvent("BidBuddy", "Cancelled", String.valueOf(auctionId)));
    }
}
