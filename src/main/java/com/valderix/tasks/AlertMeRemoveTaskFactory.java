/*
 * Every task it creates shares the one client injected here. Only the flag passed to AlertMeTask
 * differs from AlertMeTaskFactory.
 */
package com.valderix.tasks;

import com.valderix.http.ApiClient;

import javax.inject.Inject;

/** Builds an AlertMeTask that removes the product alert and reports to the given callback. */
public class AlertMeRemoveTaskFactory {
    private final ApiClient apiClient;

    @Inject
    public AlertMeRemoveTaskFactory(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public AlertMeTask create(TaskListeners.TaskCallback callback) {
        // false selects the remove path in AlertMeTask.execute.
        return new AlertMeTask(apiClient, false, callback);
    }
}
