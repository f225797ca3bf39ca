package com.valderix.tasks;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.auction.AuctionReview;
import com.valderix.http.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Sends the session user's review of a product: execute(productId, AuctionReview).
 */
public class SubmitReviewTask {
    private final ApiClient apiClient;
    private final TaskListeners.TaskCallback callback;

    public SubmitReviewTask(ApiClient apiClient, TaskListeners.TaskCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    public void execute(Object... params) {
        Object productId = params[0];
        AuctionReview review = (AuctionReview) params[1];
        JSONObject body = new JSONObject();
        try {
            body.put("shipping", review.shipping);
            body.put("packaging", review.packaging);
            body.put("quality", review.quality);
            body.put("description", review.description);
            body.put("text", review.text);
        } catch (JSONException e) {
            callback.onFailure(new TaskListeners.TaskResult(e.getMessage()));
            return;
        }
        apiClient.post("/api/v1/product/" + productId + "/review", body, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                callback.onSuccess(new TaskListeners.TaskResult(null));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                String message = throwable != null ? throwable.getMessage() : null;
                if (responseString != null) {
                    try {
                        message = new JSONObject(responseString).getJSONObject("error").getString("message");
                    } catch (JSONException e) {
                        // no error body: keep the transport message
                    }
                }
                callback.onFailure(new TaskListeners.TaskResult(message));
            }
        });
    }
}
