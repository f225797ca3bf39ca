/*
 * Matches a tapped item's id against the DrawerItemList constants and starts the matching screen
 * from the given activity. Notifications are not a screen; they go to the drawer's stack
 * notification listener when one is set.
 */
package com.valderix.ui.navigation;

import android.app.Activity;
import android.support.v4.view.GravityCompat;

import com.valderix.R;
import com.valderix.http.ServerConfig;
import com.valderix.ui.BuyBidsActivity;
import com.valderix.ui.CategoriesActivity;
import com.valderix.ui.TabbedAuctionActivity;
import com.valderix.ui.WebActivity;
import com.valderix.ui.auth.presentation.LogoutActivity;
import com.valderix.ui.settings.SettingsActivity;

/** Opens the screen of a tapped drawer entry and closes the drawer. */
public class DrawerItemClickListener implements RowItemHolder.OnMenuItemClickListener {
    private final NavigationDrawer drawer;
    private final Activity activity;

    public DrawerItemClickListener(NavigationDrawer drawer, Activity activity) {
        this.drawer = drawer;
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(DrawerItem item) {
        // Closes the drawer first, so it shuts even for ids that open nothing.
        drawer.drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.id) {
            case DrawerItemList.AUCTIONS:
                TabbedAuctionActivity.start(activity);
                break;
            case DrawerItemList.CATEGORIES:
                CategoriesActivity.start(activity);
                break;
            case DrawerItemList.BUY_BIDS:
                BuyBidsActivity.start(activity);
                break;
            case DrawerItemList.NOTIFICATIONS:
                // With no listener set, the tap only closes the drawer.
                if (drawer.stackNotificationListener != null) {
                    drawer.stackNotificationListener.onStackNotificationsSelected();
                }
                break;
            case DrawerItemList.SETTINGS:
                SettingsActivity.start(activity);
                break;
            case DrawerItemList.HOW_IT_WORKS:
                // The page is the backend base URL plus "mobile/how-it-works", opened with the
                // entry's name.
                activity.startActivity(WebActivity.createIntent(activity,
                        ServerConfig.baseUrl(activity.getString(R.string.backend_hostname)) + "mobile/how-it-works", item.name));
                break;
            case DrawerItemList.LOG_OUT:
                // The logout screen is started like the others; this activity is not finished
                // here.
                activity.startActivity(LogoutActivity.createIntent(activity));
                break;
            // Unknown ids do nothing beyond closing the drawer.
            default:
                break;
        }
    }
}
