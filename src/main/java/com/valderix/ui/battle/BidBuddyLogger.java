/*
 * Writes one debug log line each time an instance is constructed; constructing it is the whole
 * action.
 */
package com.valderix.ui.battle;

import android.util.Log;

/**
 * Logs that a BidBuddy booking was requested on the overview.
 */
class BidBuddyLogger {
    private static final String TAG = "BidBuddy";

    BidBuddyLogger() {
        Log.d(TAG, "booking requested");
    }
}
