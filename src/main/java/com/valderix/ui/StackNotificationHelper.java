/*
 * The repository drives the badge through onUnreadCountChanged, which re-reads the count and
 * redraws the badge. The badge and drawer row listeners call openNotifications, which needs the
 * fragment field assigned first.
 */
package com.valderix.ui;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.TextView;

import com.valderix.auth.Session;
import com.valderix.notification.stacknotification.presentation.StackNotificationFragment;
import com.valderix.notification.stacknotification.repository.StackNotificationRepository;
import com.valderix.ui.navigation.NavigationDrawer;

/**
 * The notification panel of a screen: the end drawer holding the notification list and the badge
 * in the toolbar that shows the unread count. Only a signed-in user has notifications.
 */
public class StackNotificationHelper implements StackNotificationRepository.UnreadCountListener {
    /**
     * Read once from the session at construction; a later sign-in or sign-out does not change it.
     */
    public final boolean enabled;
    public final StackNotificationRepository stackNotificationRepository;
    public final Activity activity;
    public final NavigationDrawer drawer;
    public final View stackNotificationContainer;
    /**
     * Assigned after construction; openNotifications calls it without a check, so it must be set
     * before the panel can be opened.
     */
    public StackNotificationFragment stackNotificationFragment;
    public TextView badgeCountView;

    public StackNotificationHelper(Session session, StackNotificationRepository stackNotificationRepository, Activity activity,
                                   NavigationDrawer drawer, View stackNotificationContainer) {
        this.enabled = session.isLoggedIn();
        this.stackNotificationRepository = stackNotificationRepository;
        this.activity = activity;
        this.drawer = drawer;
        this.stackNotificationContainer = stackNotificationContainer;
    }

    /** Shows the count on the badge; the badge hides at zero. */
    public void setBadgeCount(int count) {
        // Until the badge view is assigned, a count is dropped, not kept for later.
        if (badgeCountView != null) {
            badgeCountView.setText(String.valueOf(count));
            // Any count of zero or less hides the badge.
            badgeCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Closes the navigation drawer and opens the notification panel, reloaded; its items count as seen. */
    public void openNotifications() {
        // Closing the start drawer first leaves only the notification drawer open.
        drawer.drawerLayout.closeDrawer(GravityCompat.START);
        drawer.drawerLayout.openDrawer(stackNotificationContainer);
        stackNotificationRepository.resetNotificationCount();
        stackNotificationFragment.onRefresh();
    }

    @Override
    public void onUnreadCountChanged() {
        // Android views may only be touched on the UI thread, so the badge is updated there,
        // whatever thread the repository calls from.
        activity.runOnUiThread(() -> setBadgeCount(stackNotificationRepository.getNotificationCount()));
    }
}
