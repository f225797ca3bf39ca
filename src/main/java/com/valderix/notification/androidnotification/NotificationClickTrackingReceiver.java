/*
 * Handles the broadcast sent when a posted push notification is tapped. After injecting itself, it
 * logs an "Opened" tracking event when both the url and code extras set by
 * PublishNotificationService are present. It then starts RoutingActivity with the tapped intent's
 * data URI.
 */
package com.valderix.notification.androidnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valderix.ValderixApplication;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;
import com.valderix.ui.RoutingActivity;

import javax.inject.Inject;

/**
 * This receiver is called when a system notification is clicked and provides tracking for the notification.
 * Launches routing activity with the data set in the {@link Intent}.
 */
public class NotificationClickTrackingReceiver extends BroadcastReceiver {
    @Inject
    EventTracker tracker;

    /**
     * Returns an intent with only the component set; the caller adds the data URI and the extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, NotificationClickTrackingReceiver.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((ValderixApplication) context.getApplicationContext()).appComponent.inject(this);
        String url = intent.getStringExtra("BUNDLE_KEY_NOTIFICATION_ACTION");
        String notificationCode = intent.getStringExtra("BUNDLE_KEY_NOTIFICATION_CODE");
        // If either extra is missing, tracking is skipped but routing still happens.
        if (url != null && notificationCode != null) {
            tracker.analytics.track(new TrackingEvent("AndroidPushNotifications", "Opened",
                    "Notification code: " + notificationCode + ", Auction action: " + url));
        }
        Intent routingActivityIntent = RoutingActivity.createIntent(context);
        routingActivityIntent.setData(intent.getData());
        // NEW_TASK is required because the activity is started from a receiver context, not from
        // an Activity.
        routingActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(routingActivityIntent);
    }
}
