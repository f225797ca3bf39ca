/*
 * Gives each PostCoachMarkTask the injected ApiClient, so callers pass only the coach mark name;
 * every create call returns a new task.
 */
package com.valderix.battle.coachmark;

import com.valderix.http.ApiClient;

import javax.inject.Inject;

/** Builds a PostCoachMarkTask for one coach mark name. */
public class PostCoachMarkTaskFactory {
    private final ApiClient apiClient;

    @Inject
    public PostCoachMarkTaskFactory(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public PostCoachMarkTask create(String coachMark) {
        return new PostCoachMarkTask(apiClient, coachMark);
    }
}
