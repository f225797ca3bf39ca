/*
 * Hooked into the update task callbacks, this task redraws the drawer counters on the main thread.
 */
package com.valderix.ui.navigation;

import android.app.Activity;

import com.valderix.tasks.UiUpdateTask;

/** Redraws the drawer counters after each data update; the drawer polls no auctions itself. */
public class DrawerCountersUpdateTask extends UiUpdateTask {
    private final NavigationDrawer drawer;
    private final Activity activity;

    public DrawerCountersUpdateTask(NavigationDrawer drawer, Activity activity) {
        this.drawer = drawer;
        this.activity = activity;
    }

    @Override
    public void onUiUpdate() {
        // runOnUiThread runs the redraw at once on the main thread, or posts it there from any
        // other thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawer.updateCounters();
            }
        });
    }
}
