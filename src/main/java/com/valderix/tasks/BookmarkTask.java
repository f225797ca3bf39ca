/*
 * execute posts an empty body to the auction's bookmark path. On a 2xx answer it reads the boolean
 * "bookmarked", writes it into the Auction passed to the constructor and calls onSuccess. An
 * unreadable answer or a failed request calls onError and leaves the flag unchanged.
 */
package com.valderix.tasks;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.auction.Auction;
import com.valderix.http.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Toggles the bookmark of one auction on the server. On success the auction's bookmarked flag
 * takes the value the server answers, so quick repeated toggles end on the server's state.
 */
public class BookmarkTask {

    /**
     * Neither method carries data, so callers read auction.bookmarked after onSuccess to learn the
     * new state.
     */
    public interface BookmarkCallback {
        void onSuccess();

        void onError();
    }

    private final ApiClient apiClient;
    private final Auction auction;
    private final BookmarkCallback callback;

    public BookmarkTask(ApiClient apiClient, Auction auction, BookmarkCallback callback) {
        this.apiClient = apiClient;
        this.auction = auction;
        this.callback = callback;
    }

    public void execute() {
        apiClient.post("/api/v1/auction/" + auction.id + "/bookmark", new JSONObject(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // getBoolean throws when the key is missing or cannot be read as a boolean, so
                    // the flag is set only when the answer names it.
                    auction.bookmarked = new JSONObject(responseString).getBoolean("bookmarked");
                } catch (JSONException e) {
                    callback.onError();
                    return;
                }
                callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Status and body are ignored, and the flag keeps its earlier value.
                callback.onError();
            }
        });
    }
}
