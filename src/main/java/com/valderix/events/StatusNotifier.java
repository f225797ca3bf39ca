/*
 * Calls every registered listener synchronously on the thread that notifies.
 */
package com.valderix.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells registered listeners that the session's status (user, balance, state) changed.
 */
public class StatusNotifier {

    public interface Listener {
        void onStatusChanged();
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners during a notification, and that
     * pass keeps its snapshot.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        // Duplicates by equals are skipped, so each listener is told once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyStatusChanged() {
        for (Listener listener : listeners) {
            listener.onStatusChanged();
        }
    }
}
