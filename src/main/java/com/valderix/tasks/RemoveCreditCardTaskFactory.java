/*
 * Keeps the injected ApiClient so a caller needs only its callback to get a RemoveCreditCardTask;
 * every create returns a separate task.
 */
package com.valderix.tasks;

import com.valderix.http.ApiClient;

import javax.inject.Inject;

/** Builds a RemoveCreditCardTask reporting to the given callback. */
public class RemoveCreditCardTaskFactory {
    private final ApiClient apiClient;

    @Inject
    public RemoveCreditCardTaskFactory(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public RemoveCreditCardTask create(TaskListeners.TaskCallback callback) {
        return new RemoveCreditCardTask(apiClient, callback);
    }
}
