/*
 * Sends one POST with {"name": coachMark} to the coach-mark endpoint and ignores the outcome
 * either way.
 */
package com.valderix.battle.coachmark;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.http.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Tells the server that the session user has seen a coach mark.
 */
public class PostCoachMarkTask {
    private final ApiClient apiClient;
    private final String coachMark;

    /**
     * Package-private, so outside this package instances come only from PostCoachMarkTaskFactory,
     * which supplies the shared ApiClient.
     */
    PostCoachMarkTask(ApiClient apiClient, String coachMark) {
        this.apiClient = apiClient;
        this.coachMark = coachMark;
    }

    public void execute() {
        JSONObject body = new JSONObject();
        try {
            body.put("name", coachMark);
        } catch (JSONException e) {
            // Rethrown unchecked so execute() declares no exception.
            throw new IllegalStateException(e);
        }
        // Neither callback acts, but ApiClient still reports a missing answer or a server error to
        // the app-wide callbacks.
        apiClient.post("/api/v1/coachmarks", body, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The device store already holds the state; the server copy is best effort.
            }
        });
    }
}
