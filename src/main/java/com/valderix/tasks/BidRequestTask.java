/*
 * Subclasses call send with a path, a JSON body and the analytics event for their request. On a
 * 2xx answer that parses, send copies availableBids into session.auctionState, tracks the event
 * and passes the parsed JSON to the callback. Any failure reports a message instead: the server's
 * error.message when it can be read, otherwise the bidding_error string. bidsBody builds the
 * {"bids": n} body used by BidTask.
 */
package com.valderix.tasks;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.R;
import com.valderix.auth.Session;
import com.valderix.http.ApiClient;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Base of the requests that spend or return bids of the session user on one auction (bid, BidBuddy
 * booking and cancel). The answer carries the auction and the user's new bid balance, which is
 * stored in the session before the callback runs.
 */
public abstract class BidRequestTask {
    protected final Context context;
    protected final TaskListeners.TaskCallback callback;
    protected final ApiClient apiClient;
    protected final Session session;
    protected final EventTracker tracker;

    protected BidRequestTask(Context context, TaskListeners.TaskCallback callback, ApiClient apiClient,
                             Session session, EventTracker tracker) {
        this.context = context;
        this.callback = callback;
        this.apiClient = apiClient;
        this.session = session;
        this.tracker = tracker;
    }

    /**
     * The event is tracked only after a successful answer that parses, so failed or unreadable
     * answers leave no analytics record.
     */
    protected final void send(final String path, JSONObject body, final TrackingEvent event) {
        apiClient.post(path, body, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The result starts with no error message, and its response is filled in just
                // below.
                TaskListeners.TaskResult result = new TaskListeners.TaskResult(null);
                try {
                    result.response = new JSONObject(responseString);
                } catch (JSONException e) {
                    // A 2xx answer that is not a JSON object counts as a failure, so neither the
                    // balance nor analytics change.
                    callback.onFailure(new TaskListeners.TaskResult(context.getString(R.string.bidding_error)));
                    return;
                }
                // optInt falls back to the current balance, so an answer without a usable
                // availableBids leaves it unchanged; e.g. {"availableBids": 12} sets the balance
                // to 12.
                session.auctionState.availableBids = result.response.optInt("availableBids",
                        session.auctionState.availableBids);
                tracker.analytics.track(event);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Starts from the generic text and replaces it only when the body has the shape
                // {"error": {"message": ...}}. The throwable is not consulted.
                String message = context.getString(R.string.bidding_error);
                if (responseString != null) {
                    try {
                        message = new JSONObject(responseString).getJSONObject("error").getString("message");
                    } catch (JSONException e) {
                        // no error body: keep the generic message
                    }
                }
                callback.onFailure(new TaskListeners.TaskResult(message));
            }
        });
    }

    /**
     * count is unboxed, so a null count throws NullPointerException before any request is built.
     * The checked JSONException from put is rethrown unchecked so callers need no try block.
     */
    protected static JSONObject bidsBody(Integer count) {
        JSONObject body = new JSONObject();
        try {
            body.put("bids", count.intValue());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }
}
