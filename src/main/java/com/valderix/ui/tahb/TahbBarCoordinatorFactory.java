package com.valderix.ui.tahb;

import com.valderix.auth.Session;
import com.valderix.preferences.AppPreferences;
import com.valderix.tracking.events.EventTracker;

import javax.inject.Inject;
import javax.inject.Provider;

/** Hands the injected arguments of a TahbBarCoordinator to the activity that builds it. */
public class TahbBarCoordinatorFactory {
    public final Provider<Session> firstArgProvider;
    public final Provider<AppPreferences> secondArgProvider;
    public final Provider<EventTracker> thirdArgProvider;

    @Inject
    public TahbBarCoordinatorFactory(Provider<Session> firstArgProvider, Provider<AppPreferences> secondArgProvider,
            Provider<EventTracker> thirdArgProvider) {
        this.firstArgProvider = firstArgProvider;
        this.secondArgProvider = secondArgProvider;
        this.thirdArgProvider = thirdArgProvider;
    }
}
