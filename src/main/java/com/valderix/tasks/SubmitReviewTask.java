/*
 * execute takes the product id and an AuctionReview as untyped parameters, copies the review's
 * five fields into a JSON body and posts it to the product's review path. TaskResponseHandler then
 * reports the outcome to the callback.
 */
package com.valderix.tasks;

import com.valderix.auction.AuctionReview;
import com.valderix.http.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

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
        // params[0] enters the path by string concatenation, so any type works. params[1] must be
        // an AuctionReview or the cast throws ClassCastException, and fewer than two params throws
        // ArrayIndexOutOfBoundsException.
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
            // A failed put stops here before any request is made, and the callback receives the
            // exception's message.
            callback.onFailure(new TaskListeners.TaskResult(e.getMessage()));
            return;
        }
        apiClient.post("/api/v1/product/" + productId + "/review", body, new TaskResponseHandler(callback));
    }
}
