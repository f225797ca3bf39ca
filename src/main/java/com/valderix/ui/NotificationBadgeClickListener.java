/*
 * Forwards a tap on the toolbar badge to the shared StackNotificationHelper, so the badge and the
 * drawer row open the panel in the same way.
 */
package com.valderix.ui;

import android.view.View;

/**
 * The toolbar badge's click: opens the notification panel.
 */
public class NotificationBadgeClickListener implements View.OnClickListener {
    private final StackNotificationHelper helper;

    public NotificationBadgeClickListener(StackNotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        helper.openNotifications();
    }
}
