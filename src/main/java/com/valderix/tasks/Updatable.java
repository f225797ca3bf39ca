/*
 * Implementations are called from UpdaterHandler.Updater.updateAll, in registration order; the
 * handler runs that on the main looper.
 */
package com.valderix.tasks;

/**
 * Something that refreshes its own data whenever the auction list updater runs (drawer items
 * with counts, for example).
 */
public interface Updatable {
    void update();
}
