package com.valderix.ui.navigation;

import android.app.Activity;

import com.valderix.tasks.DataUpdateListener;

import java.util.ArrayList;

/** Redraws the drawer counters after each data update; the drawer polls no auctions itself. */
public class NavigationDrawer$1 implements DataUpdateListener {
    private final NavigationDrawer drawer;
    private final Activity activity;

    public NavigationDrawer$1(NavigationDrawer drawer, Activity activity) {
        this.drawer = drawer;
        this.activity = activity;
    }

    @Override
    public ArrayList<Integer> getVisibleAuctionIds() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<Integer> getWatchedAuctionIds() {
        return new ArrayList<>();
    }

    @Override
    public boolean updatesAllAuctions() {
        return false;
    }

    @Override
    public void onDataUpdated() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawer.updateCounters();
            }
        });
    }

    @Override
    public void onUpdateFinished() {
    }
}
