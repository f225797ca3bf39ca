/*
 * Shows a full-screen maintenance page whose only content fragment is MaintenanceModeFragment,
 * built on the shared fragment-activity base with live updates turned off. Callers open it through
 * start, which supplies the required endTimestamp extra. The maintenance callbacks then either
 * push a new end time into the fragment or leave for the splash screen, and both run on the UI
 * thread.
 */
package com.valderix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.valderix.Henson;
import com.valderix.R;
import com.valderix.http.ApiClient;
import com.valderix.ui.splashscreen.presentation.SplashScreen;

public class MaintenanceModeActivity extends ValdeRixFragmentActivity implements ApiClient.MaintenanceCallback {
    Integer endTimestamp;

    /**
     * The int is boxed into the extras bundle under the key the extra injector reads. That
     * injector throws if the key is missing, so start is the way to open this screen.
     */
    public static void start(Activity parentActivity, int endTimestamp) {
        Henson.WithContextSetState henson = Henson.with(parentActivity);
        MaintenanceModeActivity$$IntentBuilder intentBuilder = new MaintenanceModeActivity$$IntentBuilder(henson.context);
        intentBuilder.endTimestamp(endTimestamp);
        intentBuilder.intent.putExtras(intentBuilder.bundler.get());
        parentActivity.startActivity(intentBuilder.intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        com.f2prateek.dart.Dart.inject(this);
    }

    @Override
    public final boolean isRealtimeEnabled() {
        return false;
    }

    @Override
    public final Fragment createContentFragment() {
        return new MaintenanceModeFragment();
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity together with the activities beneath it that share its
        // affinity, instead of closing the drawer or popping fragments as the base class does.
        finishAffinity();
    }

    @Override
    public final void onEndTimestampChanged(final int endTimestamp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                // Only a content fragment of the maintenance type receives the new end time; any
                // other fragment in the frame leaves it unused.
                if (fragment instanceof MaintenanceModeFragment) {
                    MaintenanceModeFragment maintenanceModeFragment = (MaintenanceModeFragment) fragment;
                    maintenanceModeFragment.endTimestamp = endTimestamp;
                    maintenanceModeFragment.updateRemainingTime();
                }
            }
        });
    }

    @Override
    public final void onMaintenanceEnded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashScreen.start(MaintenanceModeActivity.this);
                finish();
            }
        });
    }
}
