/*
 * Routes the drawer's notifications row to the same openNotifications call that the toolbar badge
 * uses, which also closes the navigation drawer before opening the panel.
 */
package com.valderix.ui;

import com.valderix.ui.navigation.NavigationDrawer;

/**
 * The navigation drawer's notifications row: opens the notification panel.
 */
public class NotificationsRowListener implements NavigationDrawer.StackNotificationListener {
    private final StackNotificationHelper helper;

    public NotificationsRowListener(StackNotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onStackNotificationsSelected() {
        helper.openNotifications();
    }
}
