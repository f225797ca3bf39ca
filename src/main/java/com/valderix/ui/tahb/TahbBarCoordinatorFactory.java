/*
 * Injectable holder of three providers, for Session, AppPreferences and EventTracker, exposed as
 * public fields so a caller can pass them on when it builds a TahbBarCoordinator. Each get() is
 * resolved by the injector at call time, not when this factory is built.
 */
package com.valderix.ui.tahb;

import com.valderix.auth.Session;
import com.valderix.preferences.AppPreferences;
import com.valderix.tracking.events.EventTracker;

import javax.inject.Inject;
import javax.inject.Provider;

/** Hands the injected arguments of a TahbBarCoordinator to the activity that builds it. */
public class TahbBarCoordinatorFactory {
    public final Provider<Session> sessionProvider;
    public final Provider<AppPreferences> preferencesProvider;
    public final Provider<EventTracker> eventTrackerProvider;

    @Inject
    public TahbBarCoordinatorFactory(Provider<Session> sessionProvider, Provider<AppPreferences> preferencesProvider,
            Provider<EventTracker> eventTrackerProvider) {
        this.sessionProvider = sessionProvider;
        this.preferencesProvider = preferencesProvider;
        this.eventTrackerProvider = eventTrackerProvider;
    }
}
