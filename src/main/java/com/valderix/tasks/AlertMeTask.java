/*
 * Builds the product's alert path from the set flag and posts an empty JSON body there.
 * TaskResponseHandler handles the answer and reports to the callback.
 */
package com.valderix.tasks;

import com.valderix.http.ApiClient;

import org.json.JSONObject;

/**
 * Sets or removes the session user's alert for a product, which notifies him when the product is
 * auctioned again: execute(productId).
 */
public class AlertMeTask {
    private final ApiClient apiClient;
    private final boolean set;
    private final TaskListeners.TaskCallback callback;

    public AlertMeTask(ApiClient apiClient, boolean set, TaskListeners.TaskCallback callback) {
        this.apiClient = apiClient;
        this.set = set;
        this.callback = callback;
    }

    public void execute(Object productId) {
        // productId becomes text by string concatenation, so for 42 the path ends in
        // /product/42/alert or /product/42/alert/remove.
        String path = "/api/v1/product/" + productId + (set ? "/alert" : "/alert/remove");
        apiClient.post(path, new JSONObject(), new TaskResponseHandler(callback));
    }
}
