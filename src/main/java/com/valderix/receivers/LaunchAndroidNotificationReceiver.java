/*
 * Injects its dependencies on every broadcast and ignores any action but the registration
 * reminder. For that action, it clears the reminder's stored entry in the scheduler's preferences.
 * It then posts a notification whose tap opens the app's launcher activity, with extras naming the
 * source. The same action string keys the stored entry, the pending intent's request code and the
 * notification id.
 */
package com.valderix.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.notification.androidnotification.NotificationBroadcastScheduler;
import com.valderix.notification.androidnotification.NotificationController;

import javax.inject.Inject;

/**
 * Receives the alarms of NotificationBroadcastScheduler. The registration reminder shows a system
 * notification that opens the app.
 */
public class LaunchAndroidNotificationReceiver extends BroadcastReceiver {
    /**
     * Its hashCode serves as both request code and notification id, so a later reminder replaces
     * the earlier notification and its pending intent instead of adding a second one.
     */
    private static final String ACTION_REMIND_USER_TO_REGISTER = "FROM_REMIND_USER_TO_REGISTER_NOTIFICATION";

    @Inject NotificationController notificationController;
    @Inject NotificationBroadcastScheduler broadcastScheduler;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((ValderixApplication) context.getApplicationContext()).appComponent.inject(this);
        // Other actions are dropped without touching any stored state.
        if (!ACTION_REMIND_USER_TO_REGISTER.equals(intent.getAction())) {
            return;
        }
        // The alarm has fired, so its stored time is dropped.
        broadcastScheduler.preferences.edit().remove(ACTION_REMIND_USER_TO_REGISTER).apply();

        String message = context.getString(R.string.remind_user_finish_registration);
        // The launcher screen tracks an open from this notification by these extras.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.putExtra("notification_source", "forget_to_user_app_notification");
        launchIntent.putExtra("notification_message", message);
        // FLAG_UPDATE_CURRENT makes an existing pending intent with the same code take these
        // extras, so the attached message is always the latest.
        PendingIntent contentIntent = PendingIntent.getActivity(context, ACTION_REMIND_USER_TO_REGISTER.hashCode(),
                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationController.notificationManager.notify(ACTION_REMIND_USER_TO_REGISTER.hashCode(),
                NotificationController.prepare(new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.notificationlogo)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(message)
                        .setTicker(message)
                        .setContentIntent(contentIntent)
                        .build()));
    }
}
