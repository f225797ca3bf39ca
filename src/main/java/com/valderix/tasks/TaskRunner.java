/*
 * setCallback stores the callback and returns the runner so the call can be chained into execute.
 * execute captures that callback when it is called, GETs the current user and, when the answer is
 * a JSON object, passes it to session.update. Every answer then ends in at most one onComplete.
 */
package com.valderix.tasks;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.auth.Session;
import com.valderix.http.ApiClient;

import javax.inject.Inject;

import cz.msebera.android.httpclient.Header;

/**
 * Runs the work after a sign-in: loads the signed-in user (and with it the live state and the
 * experiments) into the session, then calls the callback, whether the load worked or not.
 */
public class TaskRunner {
    private final ApiClient apiClient;
    private final Session session;
    /**
     * Not final: set it before execute, because later changes do not reach a request already sent.
     */
    private TaskCallback callback;

    @Inject
    public TaskRunner(ApiClient apiClient, Session session) {
        this.apiClient = apiClient;
        this.session = session;
    }

    public TaskRunner setCallback(TaskCallback callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        // Copied into a final local so the anonymous handler sees the callback as it was when the
        // request started.
        final TaskCallback taskCallback = callback;
        apiClient.get("/api/v1/user", null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // parse throws JsonParseException for bad text, and getAsJsonObject throws
                    // IllegalStateException for a non-object root; both are absorbed.
                    session.update(new JsonParser().parse(responseString).getAsJsonObject());
                } catch (JsonParseException | IllegalStateException e) {
                    // The session keeps what it had.
                }
                complete(taskCallback);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                complete(taskCallback);
            }
        });
    }

    private static void complete(TaskCallback taskCallback) {
        // Null when setCallback was never called. The request still runs and updates the session,
        // but nobody is told.
        if (taskCallback != null) {
            taskCallback.onComplete();
        }
    }
}
