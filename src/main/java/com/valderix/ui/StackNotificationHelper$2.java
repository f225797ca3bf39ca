package com.valderix.ui;

import com.valderix.ui.navigation.NavigationDrawer;

/**
 * The navigation drawer's notifications row: opens the notification panel.
 */
public class StackNotificationHelper$2 implements NavigationDrawer.StackNotificationListener {
    private final StackNotificationHelper helper;

    public StackNotificationHelper$2(StackNotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onStackNotificationsSelected() {
        helper.openNotifications();
    }
}
