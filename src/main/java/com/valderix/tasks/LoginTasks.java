/*
 * execute issues one GET for the current user and hands the answer to a handler built by
 * ResponseHandlerFactory, which receives the session and the caller's AuthCallback. That handler
 * decides how the session is filled and which callback method runs.
 */
package com.valderix.tasks;

import com.valderix.auth.AuthCallback;
import com.valderix.auth.ResponseHandlerFactory;
import com.valderix.auth.Session;
import com.valderix.http.ApiClient;

import javax.inject.Inject;

/**
 * Resumes a sign-in stored from an earlier launch: loads the signed-in user from the backend (the
 * stored session cookie goes with the request) into the session. A refused session fails.
 */
public class LoginTasks {
    private final ApiClient apiClient;
    private final Session session;
    private final ResponseHandlerFactory responseHandlerFactory;

    @Inject
    public LoginTasks(ApiClient apiClient, Session session, ResponseHandlerFactory responseHandlerFactory) {
        this.apiClient = apiClient;
        this.session = session;
        this.responseHandlerFactory = responseHandlerFactory;
    }

    public void execute(AuthCallback callback) {
        // A new handler is built for each call, so every execute reports to its own callback.
        apiClient.get("/api/v1/user", null, responseHandlerFactory.createHandler(session, callback));
    }
}
