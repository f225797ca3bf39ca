/*
 * Started service that turns a push payload into a system notification. ExternalReceiver calls
 * start with the broadcast extras. onStartCommand parses the JSON under "default" into
 * NotificationApiModel and posts a notification whose tap broadcasts to
 * NotificationClickTrackingReceiver. It then increments the stored unread count, notifies
 * repository listeners, and for one experiment variant updates the launcher badge. Every command
 * ends with stopSelf(startId) and START_NOT_STICKY, so a killed service is not restarted.
 */
package com.valderix.notification.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auth.Session;
import com.valderix.notification.androidnotification.NotificationClickTrackingReceiver;
import com.valderix.notification.androidnotification.NotificationController;
import com.valderix.notification.stacknotification.repository.StackNotificationRepository;
import com.valderix.preferences.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import me.leolin.shortcutbadger.ShortcutBadger;

import javax.inject.Inject;

/**
 * Service that parses a push notification payload and publishes it as a system notification.
 */
public class PublishNotificationService extends Service {
    private static final String TAG = PublishNotificationService.class.getSimpleName();

    @Inject
    NotificationController notificationController;
    @Inject
    StackNotificationRepository notificationRepository;
    @Inject
    Session session;
    @Inject
    AppPreferences sharedPreferences;

    /**
     * Copies the given extras onto the service intent unchanged.
     */
    public static void start(Bundle bundle, Context context) {
        Intent intent = new Intent(context, PublishNotificationService.class);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        // Injection happens in onCreate, which runs before any onStartCommand, so the injected
        // fields are ready.
        super.onCreate();
        ((ValderixApplication) getApplication()).appComponent.inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {

            Bundle extras = intent.getExtras();
            String data = null;
            if (extras != null) {
                data = extras.getString("default");
            }
            if (data != null) {
                NotificationApiModel notif;
                try {
                    notif = new Gson().fromJson(data, NotificationApiModel.class);
                } catch (JsonSyntaxException ex) {
                    // Malformed JSON ends this command: nothing is posted and the unread count is
                    // unchanged.
                    stopSelf(startId);
                    return Service.START_NOT_STICKY;
                }
                // A payload without a url is dropped, because the tap intent's data is built from
                // it.
                if (notif != null && notif.getUrl() != null) {

                    Intent tapAction = NotificationClickTrackingReceiver.createIntent(this);
                    // NotificationClickTrackingReceiver forwards this data URI to RoutingActivity;
                    // the extras feed only its tracking event.
                    tapAction.setData(Uri.parse(notif.getUrl()));
                    tapAction.putExtra("BUNDLE_KEY_NOTIFICATION_ACTION", notif.getUrl());
                    tapAction.putExtra("BUNDLE_KEY_NOTIFICATION_CODE", notif.getCode());

                    String title = notif.getTitle();
                    String subtitle = notif.getSubtitle();
                    String message = notif.getMessage();
                    Context controllerContext = notificationController.context;
                    // The request code changes each second, so PendingIntents created in different
                    // seconds stay distinct and keep their own extras.
                    int requestCode = (int) (System.currentTimeMillis() / 1000L);
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    PendingIntent contentIntent = PendingIntent.getBroadcast(controllerContext, requestCode,
                            tapAction, 0);
                    Notification notification = NotificationController.prepare(
                            new NotificationCompat.Builder(controllerContext)
                                    .setSmallIcon(R.drawable.notificationlogo)
                                    .setContentTitle(title)
                                    .setTicker(message)
                                    .setContentText(subtitle)
                                    .setSubText(message)
                                    .setContentIntent(contentIntent)
                                    .setSound(soundUri)
                                    .build());
                    NotificationManager notificationManager = notificationController.notificationManager;
                    // The id comes from the current millis, so it differs between posts and new
                    // notifications stack instead of replacing earlier ones.
                    notificationManager.notify((int) System.currentTimeMillis(), notification);

                    // increase the stored unread count and notify listeners, latest first
                    int unreadCount = notificationRepository.preferences.getUnreadNotificationCount();
                    notificationRepository.preferences.setUnreadNotificationCount(unreadCount + 1);
                    // Iterating from the end notifies the most recently added listener first, and
                    // lets a listener remove itself during its callback without skipping others.
                    for (int i = notificationRepository.listeners.size() - 1; i >= 0; i--) {
                        notificationRepository.listeners.get(i).onUnreadCountChanged();
                    }

                    // The badge is set only in experiment variant "B". It uses the repository's
                    // getNotificationCount, not the unread count stored just above.
                    if (session.experiments.isVariant("android_stack_notifications", "B")) {
                        ShortcutBadger.applyCount(this, notificationRepository.getNotificationCount());
                    }
                }
            }
        }
        // Also reached when the intent has no extras or no "default" string.
        stopSelf(startId);
        return Service.START_NOT_STICKY;
    }
}
