/*
 * execute sends one GET to the maintenance endpoint and writes appConfig.maintenance and
 * maintenanceEndTimestamp from the JSON answer. When maintenance is on, it passes the end
 * timestamp to the maintenance callback before calling the task callback. Every answer ends in
 * exactly one onComplete, whatever the outcome.
 */
package com.valderix.tasks;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.data.AppConfig;
import com.valderix.http.ApiClient;

import javax.inject.Inject;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launch check: asks the backend whether it is in maintenance and keeps the answer in
 * AppConfig. In maintenance the app is told to show the maintenance screen. An unanswered check
 * counts as no maintenance.
 */
public class SplashTasks {
    private final ApiClient apiClient;
    private final AppConfig appConfig;
    private final ApiClient.MaintenanceCallback maintenanceCallback;

    @Inject
    public SplashTasks(ApiClient apiClient, AppConfig appConfig, ApiClient.MaintenanceCallback maintenanceCallback) {
        this.apiClient = apiClient;
        this.appConfig = appConfig;
        this.maintenanceCallback = maintenanceCallback;
    }

    public void execute(final TaskCallback callback) {
        apiClient.get("/api/v1/maintenance", null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                try {
                    JSONObject answer = new JSONObject(responseBody);
                    // optBoolean gives false for a missing key, so {} means no maintenance. optInt
                    // gives 0 for a missing end_timestamp.
                    appConfig.maintenance = answer.optBoolean("maintenance");
                    appConfig.maintenanceEndTimestamp = answer.optInt("end_timestamp");
                } catch (JSONException e) {
                    // On a non-JSON body only the flag is reset, and the end timestamp keeps its
                    // earlier value.
                    appConfig.maintenance = false;
                }
                // For example, {"maintenance": true, "end_timestamp": 1700} passes 1700 to
                // onEndTimestampChanged before onComplete runs.
                if (appConfig.maintenance) {
                    maintenanceCallback.onEndTimestampChanged(appConfig.maintenanceEndTimestamp);
                }
                callback.onComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                // A transport or status failure also clears the flag and leaves the timestamp
                // untouched.
                appConfig.maintenance = false;
                callback.onComplete();
            }
        });
    }
}
