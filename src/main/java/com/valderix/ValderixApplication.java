/*
 * Starts up the app: builds and injects the graph, creates the updater handlers, begins tracking
 * the resumed activity and starts install attribution. The activity callbacks keep resumedActivity
 * current, and each ApiClient report is forwarded to that activity only if it implements the
 * matching callback interface; when no activity is resumed, the report is dropped. Maintenance and
 * server-error reports are posted to the dynamic data updater's handler, while connection reports
 * run on the caller's thread. Attribution results are written to preferences, and a broadcast
 * announces that attribution finished whether it succeeded or not.
 */
package com.valderix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.valderix.http.ApiClient;
import com.valderix.preferences.AppPreferences;
import com.valderix.tasks.DynamicDataUpdater;
import com.valderix.tasks.UpdaterHandler;
import com.valderix.ui.MaintenanceModeActivity;

import java.util.Map;

import javax.inject.Inject;

/**
 * Builds the object graph and owns the app-wide updaters. It is the ApiClient's connection,
 * maintenance and server-error callback and hands each report on to the resumed activity.
 */
public class ValderixApplication extends Application implements ApiClient.ConnectionCallback,
        ApiClient.MaintenanceCallback, ApiClient.ServerErrorCallback {
    /** Sent once the install attribution data has arrived and its UTM values are stored. */
    public static final String ACTION_APPSFLYER_LOAD_DATA_DONE = "APPSFLYER_LOAD_DATA_DONE";

    /**
     * Null until onCreate has run.
     */
    public AppComponent appComponent;
    @Inject
    public DynamicDataUpdater dynamicDataUpdater;
    /**
     * Taken from the injected updater, so it exists only after injection; the ApiClient callbacks
     * post through it.
     */
    public Handler dynamicDataUpdaterHandler;
    /**
     * Created here once per process, independent of the injected updater.
     */
    public UpdaterHandler auctionListUpdaterHandler;
    @Inject
    AppPreferences preferences;

    /** The activity between onResume and onPause, or null. */
    private Activity resumedActivity;
    private final ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only when the activity being paused is the one recorded, so a pause arriving
            // after another activity resumed does not wipe out the newer one.
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private final AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            // A missing key gives null, which is passed to setUtm as is.
            preferences.setUtm(conversionData.get("media_source"), conversionData.get("campaign"));
            // Also sent on failure, so anything waiting for this action proceeds whether or not
            // data arrived.
            sendBroadcast(new Intent(ACTION_APPSFLYER_LOAD_DATA_DONE));
        }

        @Override
        public void onInstallConversionFailure(String errorMessage) {
            sendBroadcast(new Intent(ACTION_APPSFLYER_LOAD_DATA_DONE));
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            // A deep link that names a campaign replaces the stored one.
            if (attributionData.get("media_source") != null) {
                preferences.setUtm(attributionData.get("media_source"), attributionData.get("campaign"));
            }
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: the graph must exist and inject this object before dynamicDataUpdater is
        // read, or that read throws a NullPointerException.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        appComponent.inject(this);
        dynamicDataUpdaterHandler = dynamicDataUpdater.handler;
        auctionListUpdaterHandler = new UpdaterHandler();
        registerLifecycleCallbacks();

        // Attribution starts after injection because the listener writes to preferences.
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_dev_key), conversionListener, this);
        AppsFlyerLib.getInstance().startTracking(this);
    }

    /** (Re)registers the activity tracking that the ApiClient reports depend on. */
    public void registerLifecycleCallbacks() {
        // Unregistering first means a repeated call leaves one registration, not two that would
        // each receive every callback.
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void showConnectionError() {
        // Read once into a local so the type check and the call use the same activity; this runs
        // on the caller's thread, without posting.
        Activity activity = resumedActivity;
        if (activity instanceof ApiClient.ConnectionCallback) {
            ((ApiClient.ConnectionCallback) activity).showConnectionError();
        }
    }

    @Override
    public void hideConnectionError() {
        Activity activity = resumedActivity;
        if (activity instanceof ApiClient.ConnectionCallback) {
            ((ApiClient.ConnectionCallback) activity).hideConnectionError();
        }
    }

    /**
     * Reports arrive on the request thread; the screen change is posted to the main thread. The
     * maintenance screen takes the new end time, any other screen opens the maintenance screen.
     */
    @Override
    public void onEndTimestampChanged(final int endTimestamp) {
        dynamicDataUpdaterHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = resumedActivity;
                if (activity instanceof ApiClient.MaintenanceCallback) {
                    ((ApiClient.MaintenanceCallback) activity).onEndTimestampChanged(endTimestamp);
                } else if (activity != null) {
                    // Opens the maintenance screen from the resumed activity; when no activity is
                    // resumed, the report is dropped.
                    MaintenanceModeActivity.start(activity, endTimestamp);
                }
            }
        });
    }

    @Override
    public void onMaintenanceEnded() {
        dynamicDataUpdaterHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = resumedActivity;
                // Only a maintenance-aware screen hears that maintenance ended; other screens get
                // nothing.
                if (activity instanceof ApiClient.MaintenanceCallback) {
                    ((ApiClient.MaintenanceCallback) activity).onMaintenanceEnded();
                }
            }
        });
    }

    @Override
    public void onServerError(int statusCode) {
        dynamicDataUpdaterHandler.post(new Runnable() {
            @Override
            public void run() {
                // The status code is not used: every server error shows the same toast.
                Toast.makeText(ValderixApplication.this, R.string.unknown_error_simple, Toast.LENGTH_LONG).show();
            }
        });
    }
}
