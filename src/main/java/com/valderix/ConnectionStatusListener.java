/*
 * A single accessor through which code reaches the implementing screen's tracker.
 */
package com.valderix;

import com.valderix.tracking.screen.ScreenTracker;

/**
 * A screen that reports its views to the screen tracker.
 */
public interface ConnectionStatusListener {
    ScreenTracker getScreenTracker();
}
