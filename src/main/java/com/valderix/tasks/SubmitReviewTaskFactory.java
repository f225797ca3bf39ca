/*
 * Keeps the injected ApiClient so a caller passes only a callback to obtain a SubmitReviewTask, a
 * new one for each create call.
 */
package com.valderix.tasks;

import com.valderix.http.ApiClient;

import javax.inject.Inject;

/** Builds a SubmitReviewTask reporting to the given callback. */
public class SubmitReviewTaskFactory {
    private final ApiClient apiClient;

    @Inject
    public SubmitReviewTaskFactory(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public SubmitReviewTask create(TaskListeners.TaskCallback callback) {
        return new SubmitReviewTask(apiClient, callback);
    }
}
