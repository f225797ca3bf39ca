/*
 * Each track method maps one app action to a fixed category and action, with an optional label,
 * and hands the event to the shared Tracker; flush passes straight through. analytics is public,
 * so other classes can track ready-made events on it directly.
 */
package com.valderix.tracking.events;

import com.valderix.tracking.analytics.Tracker;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Builds the app's named events and sends them through the analytics tracker.
 */
@Singleton
public class EventTracker {
    public final Tracker analytics;

    @Inject
    public EventTracker(Tracker analytics) {
        this.analytics = analytics;
    }

    public void trackCoachMarkShown(String coachMark) {
        analytics.track(new TrackingEvent("CoachMark", "Shown", coachMark));
    }

    public void trackClick(String element) {
        analytics.track(new TrackingEvent("Click", element));
    }

    public void trackPromoMinimized(boolean minimized) {
        // true gives Promo/Minimized and false gives Promo/Restored.
        analytics.track(new TrackingEvent("Promo", minimized ? "Minimized" : "Restored"));
    }

    public void trackPayment(boolean pciCompliance, boolean success, String errorMessage, String paymentProcessorId) {
        // A failed payment with pciCompliance, id "p1" and message "declined" becomes
        // PaymentWithPci3/Failure/p1 declined. A null errorMessage is appended as the text null.
        String category = pciCompliance ? "PaymentWithPci3" : "PaymentWithoutPci3";
        if (success) {
            analytics.track(new TrackingEvent(category, "Success", paymentProcessorId));
        } else {
            analytics.track(new TrackingEvent(category, "Failure", paymentProcessorId + " " + errorMessage));
        }
    }

    public void flush() {
        analytics.flush();
    }
}
