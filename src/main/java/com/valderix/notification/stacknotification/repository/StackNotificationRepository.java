/*
 * Singleton store for in-app notifications. It fetches pages over the API client and parses them
 * with Gson, marks single items read, and keeps the unread count in preferences. Listeners in the
 * public list are told after the count is reset, which the presenter does after a refresh.
 */
package com.valderix.notification.stacknotification.repository;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.http.ApiClient;
import com.valderix.preferences.AppPreferences;
import com.valderix.notification.stacknotification.repository.model.StackNotificationApiModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import cz.msebera.android.httpclient.Header;

/**
 * The in-app notifications: pages loaded from the server, and the unread count that the badge
 * shows, with listeners told when it changes.
 */
@Singleton
public class StackNotificationRepository {

    public interface UnreadCountListener {
        void onUnreadCountChanged();
    }

    public interface NotificationsCallback {
        void onLoaded(List<StackNotificationApiModel> notifications);

        void onError();
    }

    public final AppPreferences preferences;
    /**
     * Callers add and remove listeners on this list directly; nothing here removes them.
     */
    public final List<UnreadCountListener> listeners = new ArrayList<>();
    private final ApiClient apiClient;

    @Inject
    public StackNotificationRepository(ApiClient apiClient, AppPreferences preferences) {
        this.apiClient = apiClient;
        this.preferences = preferences;
    }

    public int getNotificationCount() {
        return preferences.getUnreadNotificationCount();
    }

    /** Sets the unread count to zero and tells the listeners, latest first. */
    public void resetNotificationCount() {
        preferences.setUnreadNotificationCount(0);
        // Walking from the end lets a listener remove itself during its call without the loop
        // skipping another listener.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onUnreadCountChanged();
        }
    }

    /** Loads one page of notifications, newest first; page 0 is the first. */
    public void loadNotifications(int page, final NotificationsCallback callback) {
        RequestParams params = new RequestParams();
        // The page number goes as a query parameter, e.g. page=2 for the third page.
        params.put("page", page);
        apiClient.get("/api/v1/notifications", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                List<StackNotificationApiModel> notifications;
                try {
                    // The body must be a JSON array of notifications. A body Gson reads as null,
                    // such as the JSON literal null, goes to onError like a malformed one.
                    notifications = new Gson().fromJson(responseString,
                            new TypeToken<List<StackNotificationApiModel>>() {
                            }.getType());
                } catch (JsonParseException e) {
                    notifications = null;
                }
                if (notifications == null) {
                    callback.onError();
                } else {
                    callback.onLoaded(notifications);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Any HTTP or network failure reaches the callback as a bare onError, without the
                // status or body.
                callback.onError();
            }
        });
    }

    /** Marks a notification as read, here and on the server. */
    public void markAsRead(StackNotificationApiModel notification) {
        // The flag is set before the request, so the item reads as read at once. Both response
        // handlers are empty, so it stays read whatever the server answers.
        notification.setRead(true);
        apiClient.post("/api/v1/notifications/" + notification.getId() + "/read", new JSONObject(),
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                    }
                });
    }
}
