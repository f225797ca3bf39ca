package com.valderix.tasks;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.http.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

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
        String path = "/api/v1/product/" + productId + (set ? "/alert" : "/alert/remove");
        apiClient.post(path, new JSONObject(), new TextHttpResponseHandler() {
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
