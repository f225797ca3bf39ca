/*
 * Sends the booking through BidRequestTask. It builds the auction's bidbuddy path, puts the count
 * in the body with bidsBody, and passes send a tracking event labelled with the auction id.
 */
package com.valderix.tasks;

import android.content.Context;

import com.valderix.auth.Session;
import com.valderix.http.ApiClient;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;

/**
 * Books count bids for BidBuddy on an auction, or adds them to an existing booking:
 * execute(auctionId, count). The booked bids leave the balance and BidBuddy bids them for the user.
 */
public class BidBuddyBookTask extends BidRequestTask {

    public BidBuddyBookTask(Context context, TaskListeners.TaskCallback callback, ApiClient apiClient,
                            Session session, EventTracker tracker) {
        super(context, callback, apiClient, session, tracker);
    }

    public void execute(Integer auctionId, Integer count) {
        // For execute(7, 10), the request goes to /api/v1/auction/7/bidbuddy and the event label
        // is "7".
        send("/api/v1/auction/" + auctionId + "/bidbuddy", bidsBody(count),
                new TrackingEvent("BidBuddy", "Booked", String.valueOf(auctionId)));
    }
}
