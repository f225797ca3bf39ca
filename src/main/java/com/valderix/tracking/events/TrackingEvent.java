/*
 * An immutable value whose toString joins the parts with slashes and leaves out a null label.
 */
package com.valderix.tracking.events;

/**
 * One analytics event: a category, an action and an optional label.
 */
public class TrackingEvent {
    public final String category;
    public final String action;
    public final String label;

    public TrackingEvent(String category, String action) {
        this(category, action, null);
    }

    public TrackingEvent(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }

    @Override
    public String toString() {
        // ("Click", "Login") prints Click/Login, and ("Bid", "Placed", "7") prints Bid/Placed/7.
        return label == null ? category + "/" + action : category + "/" + action + "/" + label;
    }
}
