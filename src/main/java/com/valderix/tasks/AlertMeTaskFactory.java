/*
 * Every task it creates shares the one client injected here. Only the flag passed to AlertMeTask
 * differs from AlertMeRemoveTaskFactory.
 */
package com.valderix.tasks;

import com.valderix.http.ApiClient;

import javax.inject.Inject;

/** Builds an AlertMeTask that sets the product alert and reports to the given callback. */
public class AlertMeTaskFactory {
    private final ApiClient apiClient;

    @Inject
    public AlertMeTaskFactory(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public AlertMeTask create(TaskListeners.TaskCallback callback) {
        // true selects the set path in AlertMeTask.execute.
        return new AlertMeTask(apiClient, true, callback);
    }
}
