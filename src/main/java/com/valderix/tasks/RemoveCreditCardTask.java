package com.valderix.tasks;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.http.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Deletes one of the session user's saved cards on the server: execute(cardId).
 */
public class RemoveCreditCardTask {
    private final ApiClient apiClient;
    private final TaskListeners.TaskCallback callback;

    public RemoveCreditCardTask(ApiClient apiClient, TaskListeners.TaskCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    public void execute(int cardId) {
        apiClient.post("/api/v1/user/credit-cards/" + cardId + "/delete", (JSONObject) null, new TextHttpResponseHandler() {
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
