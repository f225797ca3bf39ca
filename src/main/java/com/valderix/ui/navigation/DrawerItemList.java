/*
 * Turns a table of {id, string resource} pairs into a list of DrawerItem rows, looking each name
 * up through the given Context once, at construction. The int constants are the ids that
 * NavigationDrawer's table and its counter update match on.
 */
package com.valderix.ui.navigation;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The drawer entries, built from the item ids of the source, named by their string resources. */
public class DrawerItemList {
    public static final int AUCTIONS = 0;
    public static final int CATEGORIES = 1;
    public static final int BUY_BIDS = 2;
    public static final int NOTIFICATIONS = 3;
    public static final int LOG_OUT = 4;
    public static final int SETTINGS = 5;
    public static final int HOW_IT_WORKS = 6;

    public final List<DrawerItem> items = new ArrayList<>();

    public DrawerItemList(Context context, int[][] itemSource) {
        // Each source entry is {item id, name string resource}.
        for (int[] entry : itemSource) {
            items.add(new DrawerItem(entry[0], context.getString(entry[1])));
        }
    }
}
