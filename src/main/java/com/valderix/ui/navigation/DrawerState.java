/*
 * Keeps one boolean flag in a private preferences file, so the drawer's open-on-start can be
 * checked and recorded across launches. apply writes to disk in the background but updates memory
 * at once, so a read right after markOpenedOnStart already sees true.
 */
package com.valderix.ui.navigation;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers that the drawer was opened once on start, so that happens only once per install. */
public class DrawerState {
    private static final String KEY_OPENED_ON_START = "drawerOpenedOnStart";

    private final SharedPreferences preferences;

    DrawerState(Context context) {
        preferences = context.getSharedPreferences("NavigationDrawerPrefs", Context.MODE_PRIVATE);
    }

    public boolean wasOpenedOnStart() {
        return preferences.getBoolean(KEY_OPENED_ON_START, false);
    }

    public void markOpenedOnStart() {
        preferences.edit().putBoolean(KEY_OPENED_ON_START, true).apply();
    }
}
