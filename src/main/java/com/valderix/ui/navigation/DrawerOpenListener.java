/*
 * Ties the drawer's motion to the screen. Any drag or settle hides the host activity's soft
 * keyboard, and a finished open asks NavigationDrawer to recount and redraw its entries.
 */
package com.valderix.ui.navigation;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.valderix.ui.utils.KeyboardUtils;

/** Hides the keyboard when a drawer starts to open and redraws the counters once it is open. */
public class DrawerOpenListener extends DrawerLayout.SimpleDrawerListener {
    private final NavigationDrawer drawer;
    private final Activity activity;

    public DrawerOpenListener(NavigationDrawer drawer, Activity activity) {
        this.drawer = drawer;
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Closing also starts with dragging or settling, so the keyboard is hidden on close as
        // well; the idle state changes nothing.
        if (newState == DrawerLayout.STATE_DRAGGING || newState == DrawerLayout.STATE_SETTLING) {
            KeyboardUtils.hide(activity);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        drawer.updateCounters();
    }
}
