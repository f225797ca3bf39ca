/*
 * Base activity that reports a screen view on every onStart. It uses the subclass's tracking name
 * and any routed_url extra, but only when a screen tracker exists and isTrackingEnabled, true by
 * default, allows it.
 */
package com.valderix.ui;

import android.support.v7.app.AppCompatActivity;

import com.valderix.ConnectionStatusListener;

public abstract class TrackableActivity extends AppCompatActivity implements ConnectionStatusListener {

    public abstract String getTrackingName();

    @Override
    public void onStart() {
        super.onStart();

        if (getScreenTracker() != null) {
            if (isTrackingEnabled()) {
                // This is null when the activity was not launched through RoutingActivity.
                String routedUrl = getIntent().getStringExtra("routed_url");
                getScreenTracker().trackScreen(getTrackingName(), routedUrl);
            }
        }
    }

    public boolean isTrackingEnabled() {
        return true;
    }


}
