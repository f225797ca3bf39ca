/*
 * Posts a delete request with the card id in the path, and TaskResponseHandler turns the answer
 * into onSuccess or onFailure on the callback.
 */
package com.valderix.tasks;

import com.valderix.http.ApiClient;

import org.json.JSONObject;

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
        // The null body is cast to JSONObject to select the post overload that takes a JSON body.
        apiClient.post("/api/v1/user/credit-cards/" + cardId + "/delete", (JSONObject) null, new TaskResponseHandler(callback));
    }
}
