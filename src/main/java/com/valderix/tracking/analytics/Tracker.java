/*
 * track appends to pending, flush moves pending into sent, and getEvents returns a new list of
 * sent events followed by pending ones. All three lock on the instance, so calls from different
 * threads see consistent lists.
 */
package com.valderix.tracking.analytics;

import android.util.Log;

import com.valderix.tracking.events.TrackingEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The analytics sink. There is no outside analytics service: events are queued in memory and
 * logged, and flush() hands the queue on to the sent list.
 */
@Singleton
public class Tracker {
    private static final String TAG = "Tracker";

    private final List<TrackingEvent> pending = new ArrayList<>();
    private final List<TrackingEvent> sent = new ArrayList<>();

    @Inject
    public Tracker() {
    }

    public synchronized void track(TrackingEvent event) {
        // Logs the event's toString, e.g. "Bid/Placed/42".
        Log.d(TAG, "track " + event);
        pending.add(event);
    }

    /**
     * sent keeps every flushed event, so getEvents still returns them after a flush.
     */
    public synchronized void flush() {
        sent.addAll(pending);
        pending.clear();
    }

    /** Every event tracked so far, sent or pending, oldest first. */
    public synchronized List<TrackingEvent> getEvents() {
        // Returns a copy, so callers can read it while more events are being tracked.
        List<TrackingEvent> events = new ArrayList<>(sent);
        events.addAll(pending);
        return events;
    }
}
