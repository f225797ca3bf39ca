/*
 * Schedules one-shot wall-clock alarms that broadcast to LaunchAndroidNotificationReceiver, one
 * per action string. schedule writes action → time into private shared preferences and then arms
 * the alarm through setAlarm. setAlarm arms without touching preferences, so stored times can be
 * re-armed from them. cancel removes both the stored time and the alarm. alarmManager is
 * field-injected after the constructor runs, so setAlarm and cancel need injection to be complete
 * first.
 */
package com.valderix.notification.androidnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valderix.receivers.LaunchAndroidNotificationReceiver;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helps to schedule Android notifications. Uses AlarmManager to deliver broadcasts to
 * {@link com.valderix.receivers.LaunchAndroidNotificationReceiver}.
 * The time scheduled for each action is persisted in shared preferences.
 */
@Singleton
public class NotificationBroadcastScheduler {

    private final Context context;

    /**
     * Maps each action string to its scheduled time in millis; public, so other code can read the
     * stored times.
     */
    public final SharedPreferences preferences;

    @Inject
    AlarmManager alarmManager;

    @Inject
    public NotificationBroadcastScheduler(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("NotificationBroadcastSchedulerPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Persists the time and schedules an alarm to be received at that time.
     * @param time wall-clock time in millis when to launch alarm
     * @param action ACTION string set on the intent sent to
     *               {@link com.valderix.receivers.LaunchAndroidNotificationReceiver} on alarm
     */
    public final void schedule(long time, String action) {

        // The time is stored before the alarm is armed; apply writes to disk asynchronously.
        preferences.edit()
                .putLong(action, time)
                .apply();

        setAlarm(time, action);
    }

    public final void setAlarm(long time, String action) {
        Intent intent = new Intent(context, LaunchAndroidNotificationReceiver.class);
        intent.setAction(action);
        // The request code and the intent action both come from the action string. With
        // FLAG_UPDATE_CURRENT, scheduling the same action again yields the same PendingIntent, so
        // set replaces the earlier alarm and each action has at most one alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, action.hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC uses wall-clock time and does not wake the device; the broadcast is delivered once
        // the device is awake after that time.
        alarmManager.set(AlarmManager.RTC, time, pendingIntent);
    }

    /** Drops the stored time and the pending alarm of an action. */
    public final void cancel(String action) {
        preferences.edit()
                .remove(action)
                .apply();
        // The intent must match the one in setAlarm (component, action, request code) so
        // getBroadcast returns the same PendingIntent for cancel to match.
        Intent intent = new Intent(context, LaunchAndroidNotificationReceiver.class);
        intent.setAction(action);
        alarmManager.cancel(PendingIntent.getBroadcast(context, action.hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
