/*
 * Passes a received broadcast's extras on to PublishNotificationService. A null intent, or one
 * without extras, is dropped.
 */
package com.valderix.notification.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards the extras of a received broadcast to {@link PublishNotificationService}.
 */
public class ExternalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            PublishNotificationService.start(intent.getExtras(), context);
        }
    }
}
