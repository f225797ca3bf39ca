// Stand-in for the AppsFlyer SDK's entry point (the SDK and its attribution service are not
// available here): only the members the app calls. With no attribution service every install is
// organic: startTracking reports organic conversion data once per process; sendDeepLinkData
// reports a deep link's query values (utm_source / utm_campaign as media_source / campaign) as the
// app-open attribution.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean conversionReported;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void startTracking(Application application) {
        if (devKey == null || conversionReported) {
            return;
        }
        conversionReported = true;
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener == null) {
            return;
        }
        final Map<String, String> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", "true");
        // The real SDK gets conversion data from the AppsFlyer attribution service; here it is
        // built locally, always organic, and sent once per process, so a second startTracking
        // reports nothing.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallConversionDataLoaded(data);
            }
        });
    }

    public void sendDeepLinkData(Activity activity) {
        final AppsFlyerConversionListener listener = conversionListener;
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (listener == null || uri == null) {
            return;
        }
        final Map<String, String> data = new HashMap<>();
        data.put("link", uri.toString());
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                data.put(name, uri.getQueryParameter(name));
            }
            if (uri.getQueryParameter("utm_source") != null) {
                data.put("media_source", uri.getQueryParameter("utm_source"));
            }
            if (uri.getQueryParameter("utm_campaign") != null) {
                data.put("campaign", uri.getQueryParameter("utm_campaign"));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAppOpenAttribution(data);
            }
        });
    }
}
