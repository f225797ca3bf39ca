/*
 * Sets up the auction-list tests: a fresh backend server per test, a new user who logs in, and the
 * tabbed activity that the login leads to. The static helpers poll the UI through waitFor, which
 * hands each condition and its description to AppDriver.idleUntil with a limit of 10000. They
 * return only once the list, tab or row they name is ready.
 */
package com.valderix.ui.auctionlist;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.TabbedAuctionActivity;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;

/** Logs a new user in against the backend stand-in and opens the auction lists as the app does. */
abstract class ListsTestBase {
    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(backend);
    }

    /** Signs up user (in the given experiment, variant pairs), logs in and opens the screen the app opens. */
    TabbedAuctionActivity openLists(String user, String... experiments) throws Exception {
        backend.createUser(user, user + "@example.com", "secret1");
        // experiments is read as flat name, variant pairs and must have an even length; for
        // example ("a", "B", "c", "B") gives two setExperiment calls, at i = 0 and at i = 2.
        for (int i = 0; i < experiments.length; i += 2) {
            backend.setExperiment(user, experiments[i], experiments[i + 1]);
        }
        Intent next = AppDriver.logIn(user, "secret1");
        // Login must lead to the tabbed screen, or the test fails here before any list is looked
        // for.
        assertEquals(TabbedAuctionActivity.class.getName(), next.getComponent().getClassName());
        TabbedAuctionActivity activity = (TabbedAuctionActivity) AppDriver.open(next);
        awaitLoaded(shownList(activity));
        return activity;
    }

    static AuctionListFragment shownList(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The adapter's currentFragment is null until the pager has shown a page, so it is polled
        // for before the cast.
        waitFor("the shown tab", () -> ((TabsPagerAdapter) pager.getAdapter()).currentFragment != null);
        return (AuctionListFragment) ((TabsPagerAdapter) pager.getAdapter()).currentFragment;
    }

    /** The list of a tab, shown by selecting the tab. */
    static AuctionListFragment showTab(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The page is switched without smooth scrolling, and the wait also requires the fragment
        // to be user-visible, so a page that is only kept alive beside the selected one is not
        // taken for it.
        pager.setCurrentItem(index, false);
        waitFor("tab " + index, () -> ((TabsPagerAdapter) pager.getAdapter()).currentFragment instanceof AuctionListFragment
                && ((Fragment) ((TabsPagerAdapter) pager.getAdapter()).currentFragment).getUserVisibleHint());
        return awaitLoaded(shownList(activity));
    }

    /** Waits until the list shows its rows or its empty notice. */
    static AuctionListFragment awaitLoaded(AuctionListFragment list) {
        // Loaded means the views are bound and neither the loading indicator nor the refresh
        // spinner is active. It also means either at least one item has a laid-out row or the
        // empty notice is visible.
        waitFor("the list to load", () -> list.recyclerView != null && list.loadingIndicator.getVisibility() != android.view.View.VISIBLE
                && !list.swipeRefreshLayout.isRefreshing() && (list.adapter.getItemCount() > 0
                && list.recyclerView.getChildCount() > 0 || list.notFound.getVisibility() == android.view.View.VISIBLE));
        return list;
    }

    static RecyclerView.ViewHolder row(AuctionListFragment list, int position) {
        waitFor("row " + position, () -> list.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return list.recyclerView.findViewHolderForAdapterPosition(position);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        AppDriver.idleUntil(what, condition, 10000);
    }
}
