package com.valderix;

import com.valderix.tracking.screen.ScreenTracker;

// SKELETON owned by area A: other areas add members with str_replace only

/**
 * A screen that reports its views to the screen tracker.
 */
public interface ConnectionStatusListener {
    ScreenTracker getScreenTracker();
}
