/*
 * Holds the drawer's shared state for one screen: the fixed entry table, the data updater and its
 * handler, the first-start flag and the unread notification count. The host sets itemList,
 * adapter, drawerLayout, recyclerView and drawerToggle after construction, and updateCounters does
 * nothing until itemList is set. refreshItems registers the update listener and recounts, and
 * DrawerOpenListener recounts again on every open, so the notifications badge follows the
 * repository.
 */
package com.valderix.ui.navigation;

import android.app.Application;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.notification.stacknotification.repository.StackNotificationRepository;
import com.valderix.tasks.DataUpdateListener;
import com.valderix.tasks.DynamicDataUpdater;
import com.valderix.tasks.UpdaterHandler;

import javax.inject.Inject;

/**
 * The navigation drawer of a ValdeRixFragmentActivity: its entries, views and toggle (the activity
 * sets those up), the notifications counter, and the notification panel on the end side.
 */
public class NavigationDrawer {

    /** Opens the notification panel when its drawer entry is tapped. */
    public interface StackNotificationListener {
        void onStackNotificationsSelected();
    }

    public final DynamicDataUpdater dataUpdater;
    public final UpdaterHandler updaterHandler;
    public final DrawerState drawerState;
    /**
     * Row order here is display order. Log out comes last even though its id is 4, and the adapter
     * shows its divider on whichever row is last.
     */
    public final int[][] itemSource = {
            {DrawerItemList.AUCTIONS, R.string.drawer_auctions},
            {DrawerItemList.CATEGORIES, R.string.drawer_categories},
            {DrawerItemList.BUY_BIDS, R.string.drawer_buy_bids},
            {DrawerItemList.NOTIFICATIONS, R.string.notifications},
            {DrawerItemList.SETTINGS, R.string.drawer_settings},
            {DrawerItemList.HOW_IT_WORKS, R.string.drawer_how_it_works},
            {DrawerItemList.LOG_OUT, R.string.drawer_log_out}};
    private final StackNotificationRepository stackNotificationRepository;

    public DataUpdateListener updateListener;
    public DrawerItemList itemList;
    public DrawerRecyclerAdapter adapter;
    public DrawerLayout drawerLayout;
    public RecyclerView recyclerView;
    public ActionBarDrawerToggle drawerToggle;
    public StackNotificationListener stackNotificationListener;

    @Inject
    public NavigationDrawer(Application application, DynamicDataUpdater dataUpdater,
            StackNotificationRepository stackNotificationRepository) {
        this.dataUpdater = dataUpdater;
        // The cast requires the running Application to be a ValderixApplication.
        this.updaterHandler = ((ValderixApplication) application).auctionListUpdaterHandler;
        this.stackNotificationRepository = stackNotificationRepository;
        this.drawerState = new DrawerState(application);
    }

    /** Back closes the notification panel while it is open. */
    public boolean isDrawerBackEnabled() {
        // Only the END side, the notification panel, counts; an open start-side drawer does not
        // take back.
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END);
    }

    /** Redraws the entries with fresh counters and listens for data updates until the activity pauses. */
    public void refreshItems() {
        if (updateListener != null) {
            dataUpdater.register(updateListener);
        }
        updateCounters();
    }

    void updateCounters() {
        if (itemList == null) {
            return;
        }
        // Read on every call, so the badge shows the repository's count at that moment. For
        // example, 3 shows "3", while 0 or less sets null and hides the badge.
        int unread = stackNotificationRepository.getNotificationCount();
        for (DrawerItem item : itemList.items) {
            if (item.id == DrawerItemList.NOTIFICATIONS) {
                item.counter = unread > 0 ? String.valueOf(unread) : null;
            }
        }
        // adapter must be set whenever itemList is. A full refresh is used because any row's
        // counter may have changed.
        adapter.notifyDataSetChanged();
    }
}
