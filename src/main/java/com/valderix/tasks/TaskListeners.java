/*
 * Groups the callback interface and the result holder that the task classes share. TaskResult is
 * mutable, so a task can create it first and fill in response afterwards.
 */
package com.valderix.tasks;

/**
 * Callback and result types of the server tasks (review, alerts, bids).
 */
public class TaskListeners {

    /**
     * BidRequestTask and TaskResponseHandler call only onSuccess and onFailure.
     */
    public interface TaskCallback {
        void onSuccess(TaskResult result);

        void onFailure(TaskResult result);

        void onRetry();

        void onCancel();
    }

    /**
     * What a task hands back; errorMessage is the server's message when it failed.
     */
    public static class TaskResult {
        public String errorMessage;
        /**
         * The server's answer of a successful bid, BidBuddy or alert request; null otherwise.
         */
        public org.json.JSONObject response;

        /**
         * Successful tasks pass null here.
         */
        public TaskResult(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }
}
