/*
 * Starts BidBuddy tasks for one auction and turns each task's raw result into calls on the
 * screen's BidBuddyCallback. wrapCallback adapts the task listener. On success it first merges the
 * returned auction JSON into the shared Auction object, then parses the optional daily reward, and
 * only then calls the callback, so the screen sees the updated auction. Failure, retry and cancel
 * are passed through unchanged. cancelBidBuddy builds a cancel task from the providers and runs it
 * with the stored auction id.
 */
package com.valderix.ui.battle;

import com.google.gson.Gson;
import com.valderix.auction.Auction;
import com.valderix.tasks.BidBuddyBookDependencies;
import com.valderix.tasks.BidBuddyCancelDependencies;
import com.valderix.tasks.BidBuddyCancelTask;
import com.valderix.tasks.BidTaskDependencies;
import com.valderix.tasks.TaskListeners;
import com.valderix.tracking.events.EventTracker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Runs the bid and BidBuddy requests of one auction for the overview and copies their answer (the
 * auction and a daily reward) into the auction before the screen's callback runs.
 */
class BidBuddyManager {
    final Auction auction;
    /**
     * Copied once in the constructor, so later changes to auction.id do not change which auction
     * the tasks address.
     */
    final Integer auctionId;
    final BidBuddyBookDependencies bookDependencies;
    final BidTaskDependencies bidDependencies;
    final BidBuddyCancelDependencies cancelDependencies;
    final EventTracker tracker;

    BidBuddyManager(Auction auction, BidBuddyBookDependencies bookDependencies, BidTaskDependencies bidDependencies,
                    BidBuddyCancelDependencies cancelDependencies, EventTracker tracker) {
        this.auction = auction;
        this.auctionId = auction.id;
        this.bookDependencies = bookDependencies;
        this.bidDependencies = bidDependencies;
        this.cancelDependencies = cancelDependencies;
        this.tracker = tracker;
    }

    TaskListeners.TaskCallback wrapCallback(final BidBuddyCallback callback) {
        return new TaskListeners.TaskCallback() {
            @Override
            public void onSuccess(TaskListeners.TaskResult result) {
                // These defaults are used when there is no response, no dayReward, or the reward
                // is disabled: false, a null day and an empty list, never a null list.
                boolean dayRewardEnabled = false;
                Integer currentDay = null;
                ArrayList<Integer> calendarBids = new ArrayList<>();
                JSONObject response = result.response;
                if (response != null) {
                    JSONObject fresh = response.optJSONObject("auction");
                    if (fresh != null) {
                        // The auction is parsed into a new Auction and merged in through update
                        // rather than replacing the field, so references held elsewhere keep
                        // pointing at this instance.
                        auction.update(new Gson().fromJson(fresh.toString(), Auction.class));
                    }
                    JSONObject dayReward = response.optJSONObject("dayReward");
                    if (dayReward != null && dayReward.optBoolean("enabled")) {
                        dayRewardEnabled = true;
                        // optInt gives 0 when currentDay is missing, so an enabled reward always
                        // yields a non-null day.
                        currentDay = dayReward.optInt("currentDay");
                        JSONArray bids = dayReward.optJSONArray("calendarBids");
                        // A missing calendarBids array leaves the list empty, and entries that are
                        // not numbers become 0 through optInt; for example [3, "x", 5] becomes [3,
                        // 0, 5].
                        for (int i = 0; bids != null && i < bids.length(); i++) {
                            calendarBids.add(bids.optInt(i));
                        }
                    }
                }
                callback.onSuccess(dayRewardEnabled, currentDay, calendarBids);
            }

            @Override
            public void onFailure(TaskListeners.TaskResult result) {
                // The failure result is dropped; the callback learns only that the task failed.
                callback.onError();
            }

            @Override
            public void onRetry() {
                callback.onRetry();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };
    }

    void cancelBidBuddy(BidBuddyCallback callback) {
        BidBuddyCancelDependencies dependencies = cancelDependencies;
        // The providers are read at call time, so each cancel uses the context, API and session
        // current at that moment.
        new BidBuddyCancelTask(dependencies.contextProvider.get(), wrapCallback(callback),
                dependencies.apiProvider.get(), dependencies.sessionProvider.get(), tracker)
                .execute(auctionId);
    }

    interface BidBuddyCallback {
        void onSuccess(boolean dayRewardEnabled, Integer currentDay, ArrayList<Integer> calendarBids);

        void onError();

        void onRetry();

        void onCancel();
    }
}
