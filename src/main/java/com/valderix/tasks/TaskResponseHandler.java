/*
 * A package-private adapter from the HTTP client's text callbacks to TaskListeners.TaskCallback,
 * shared by the card removal and review tasks. The success body is never read, so a success
 * carries only a null errorMessage.
 */
package com.valderix.tasks;

import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Hands a server answer to a task callback: success with no result, or failure with the server's
 * error message (the transport message when there is no error body).
 */
class TaskResponseHandler extends TextHttpResponseHandler {
    private final TaskListeners.TaskCallback callback;

    TaskResponseHandler(TaskListeners.TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        callback.onSuccess(new TaskListeners.TaskResult(null));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The transport message is the fallback. With no throwable and no readable error body, the
        // message stays null.
        String message = throwable != null ? throwable.getMessage() : null;
        if (responseString != null) {
            try {
                // Only a body shaped like {"error": {"message": "Invalid card"}} replaces it,
                // yielding "Invalid card". A body such as {"error": "x"} keeps the fallback.
                message = new JSONObject(responseString).getJSONObject("error").getString("message");
            } catch (JSONException e) {
                // no error body: keep the transport message
            }
        }
        callback.onFailure(new TaskListeners.TaskResult(message));
    }
}
