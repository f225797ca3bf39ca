// Stand-in for the Facebook Android SDK 3.x AppEventsLogger (the SDK and Facebook's servers are not
// available here): only the member the app calls. There is no Facebook analytics service to report
// an app activation to, so activateApp records nothing.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    /**
     * Empty here; the real call logs an app activation event.
     */
    public static void activateApp(Context context) {
    }
}
