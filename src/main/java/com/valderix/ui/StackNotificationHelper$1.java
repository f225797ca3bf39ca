package com.valderix.ui;

import android.view.View;

/**
 * The toolbar badge's click: opens the notification panel.
 */
public class StackNotificationHelper$1 implements View.OnClickListener {
    private final StackNotificationHelper helper;

    public StackNotificationHelper$1(StackNotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        helper.openNotifications();
    }
}
