/*
 * Computes when the registration reminder should fire and hands that time to
 * NotificationBroadcastScheduler under a fixed action string.
 */
package com.valderix.notification.androidnotification;

import android.content.Context;

import com.valderix.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Schedules various notifications.
 */
@Singleton
public class NotificationScheduler {

    @Inject
    public NotificationBroadcastScheduler notificationBroadcastScheduler;
    @Inject
    public Context context;

    @Inject
    public NotificationScheduler() {
    }

    /**
     * Schedules registration reminder notification.
     * The time interval to notification broadcast receive can be adjusted using
     * integer res {@link R.integer#remind_user_finish_registration_time_interval}
     */
    public final void scheduleRegistrationReminder() {
        int interval =
                context.getResources().getInteger(
                        R.integer.remind_user_finish_registration_time_interval);
        // The resource value is added as milliseconds, so 3600000 fires an hour from now. Calling
        // this again replaces the earlier reminder, because the action is the same.
        long nextNotificationTime = System.currentTimeMillis() + interval;
        notificationBroadcastScheduler.schedule(nextNotificationTime,
                "FROM_REMIND_USER_TO_REGISTER_NOTIFICATION");
    }

}
