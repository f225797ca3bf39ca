/*
 * Singleton entry point for system notifications. It exposes the context and NotificationManager
 * for posting, marks notifications to cancel when tapped, and cancels the scheduled registration
 * reminder through the broadcast scheduler.
 */
package com.valderix.notification.androidnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Posts the app's system notifications and drops the registration reminder once the user has
 * registered.
 */
@Singleton
public class NotificationController {
    /**
     * Action key of the reminder broadcast; onUserRegistered cancels the scheduled broadcast by
     * this key.
     */
    static final String ACTION_REMIND_USER_TO_REGISTER = "FROM_REMIND_USER_TO_REGISTER_NOTIFICATION";

    public final Context context;
    public final NotificationManager notificationManager;
    private final NotificationBroadcastScheduler broadcastScheduler;

    @Inject
    public NotificationController(Context context, NotificationBroadcastScheduler broadcastScheduler) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.broadcastScheduler = broadcastScheduler;
    }

    /** Every app notification goes away when tapped. */
    public static Notification prepare(Notification notification) {
        // The flag is OR-ed in so flags already set stay; the same object is changed and returned.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /** A registered user needs no reminder to finish the registration. */
    public void onUserRegistered() {
        broadcastScheduler.cancel(ACTION_REMIND_USER_TO_REGISTER);
    }
}
