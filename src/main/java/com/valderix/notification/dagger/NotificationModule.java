/*
 * Dagger module that supplies the notification dependencies. The GCM client is built from the
 * GoogleCloudMessaging instance and a sender id taken from resources. AlarmManager comes from the
 * system service and is field-injected into NotificationBroadcastScheduler. LocalBroadcastManager
 * is also provided. None of the providers are scoped, so each injection calls the provider again.
 */
package com.valderix.notification.dagger;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.Resources;

import com.valderix.R;
import com.valderix.http.ApiClient;
import com.valderix.notification.gcm.GcmNotificationClient;
import com.valderix.preferences.AppPreferences;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import android.support.v4.content.LocalBroadcastManager;

import dagger.Module;
import dagger.Provides;

/**
 * Helper class that contains setup of PushNotifications.
 */
@Module
public class NotificationModule {

    @Provides
    static GcmNotificationClient provideGcmHelper(Context context, AppPreferences sharedPreferences, Resources resources, ApiClient apiClient) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // The sender id is read from the gcm_api_project_id string resource.
        String senderId = resources.getString(R.string.gcm_api_project_id);
        return new GcmNotificationClient(gcm, senderId, context, sharedPreferences, apiClient);
    }

    @Provides
    static AlarmManager provideAlarmManager(Context context) {
        // The cast is needed because getSystemService returns Object.
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Provides
    static LocalBroadcastManager provideLocalBroadcastManager(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }
}
