/*
 * Holds injected providers for the context, API client, session and event tracker, the same four
 * values BidTask's constructor takes besides its callback. Each is read with get() only when a
 * task is built.
 */
package com.valderix.tasks;

import android.content.Context;

import com.valderix.auth.Session;
import com.valderix.http.ApiClient;
import com.valderix.tracking.events.EventTracker;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * What the task for a single bid is built from.
 */
public class BidTaskDependencies {
    public final Provider<Context> contextProvider;
    public final Provider<ApiClient> apiProvider;
    public final Provider<Session> sessionProvider;
    public final Provider<EventTracker> trackerProvider;

    /**
     * The providers are stored untouched; nothing is resolved at injection time.
     */
    @Inject
    public BidTaskDependencies(Provider<Context> contextProvider, Provider<ApiClient> apiProvider,
            Provider<Session> sessionProvider, Provider<EventTracker> trackerProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
        this.trackerProvider = trackerProvider;
    }
}
