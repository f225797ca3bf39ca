/*
 * trackScreen remembers the screen name in lastScreen and records a Screen event with the name as
 * its action.
 */
package com.valderix.tracking.screen;

import com.valderix.tracking.analytics.Tracker;
import com.valderix.tracking.events.TrackingEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Records screen views; the routed url (set when the screen was opened from a deep link) is the
 * label.
 */
@Singleton
public class ScreenTracker {
    private final Tracker analytics;
    /**
     * Overwritten on every trackScreen call, so it holds only the most recent name.
     */
    public String lastScreen;

    @Inject
    public ScreenTracker(Tracker analytics) {
        this.analytics = analytics;
    }

    /**
     * A null routedUrl gives a two-part event such as Screen/Home.
     */
    public void trackScreen(String name, String routedUrl) {
        lastScreen = name;
        analytics.track(new TrackingEvent("Screen", name, routedUrl));
    }
}
