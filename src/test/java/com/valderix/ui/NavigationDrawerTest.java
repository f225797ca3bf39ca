/*
 * Checks the shell's navigation drawer. The drawer is opened with the toolbar's navigation button.
 * Each row's name and counter is checked, and clicking each row must start the expected screen or
 * open the end-side panel. Back must close an open drawer on either side before it finishes the
 * activity. Every drawer action is followed by settle, which steps both the looper and the
 * drawer's scroll so that its slide completes before the state is read. Each test creates its own
 * user through openAuctionListAs.
 */
package com.valderix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.preferences.AppPreferences;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.auth.presentation.LoginActivity;
import com.valderix.ui.auth.presentation.LogoutActivity;
import com.valderix.ui.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The navigation drawer of the shell: toggle, rows with counters, the screens they open, back handling. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {
    /**
     * Stub backend for the running test, replaced before each test and stopped after it.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(backend);
    }

    @Test
    public void toggleOpensDrawerWhoseRowsShowCountersAndOpenTheirScreens() throws Exception {
        // The unread count is stored before the screen opens, so the Notifications row shows "3".
        new AppPreferences(RuntimeEnvironment.getApplication()).setUnreadNotificationCount(3);
        Activity list = openAuctionListAs("drawer");
        DrawerLayout drawerLayout = list.findViewById(R.id.drawer_layout);
        clickNavigationButton(list.findViewById(R.id.inner_action_bar));
        settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        RecyclerView rows = list.findViewById(R.id.RecyclerView);
        List<String> names = Arrays.asList("Auctions", "Categories", "Buy bids", "Notifications", "Settings",
                "How it works", "Log out");
        // Matched by index with names; null marks the Notifications row, which starts no activity.
        List<Class<?>> screens = Arrays.asList(TabbedAuctionActivity.class, CategoriesActivity.class, BuyBidsActivity.class,
                null, SettingsActivity.class, WebActivity.class, LogoutActivity.class);
        assertEquals(names.size(), rows.getChildCount());
        for (int i = 0; i < names.size(); i++) {
            View row = rows.getChildAt(i);
            assertEquals(names.get(i), ((TextView) row.findViewById(R.id.menu_name)).getText().toString());
            TextView counter = row.findViewById(R.id.menu_counter);
            // Only index 3, the Notifications row, shows a counter; every other row hides it.
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, counter.getVisibility());
        }
        assertEquals("3", ((TextView) rows.getChildAt(3).findViewById(R.id.menu_counter)).getText().toString());

        for (int i = 0; i < names.size(); i++) {
            // Rows are clicked in order on the same screen, and each started intent is read
            // straight after its click.
            rows.getChildAt(i).findViewById(R.id.menu_item).performClick();
            settle(drawerLayout);
            if (screens.get(i) == null) {
                // The notifications row opens the notification panel on the end side instead.
                assertTrue(drawerLayout.isDrawerOpen(GravityCompat.END));
                continue;
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The row name is the failure message, so a mismatch says which row failed.
            assertEquals(names.get(i), screens.get(i).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeavingTheScreen() throws Exception {
        Activity list = openAuctionListAs("backer");
        DrawerLayout drawerLayout = list.findViewById(R.id.drawer_layout);
        clickNavigationButton(list.findViewById(R.id.inner_action_bar));
        settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        // The first back closes the start drawer without finishing the screen.
        list.onBackPressed();
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(list.isFinishing());

        // The end-side panel is also closed by back before the screen can finish.
        drawerLayout.openDrawer(GravityCompat.END);
        settle(drawerLayout);
        list.onBackPressed();
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.END));
        assertFalse(list.isFinishing());

        // With no drawer open, back finishes the screen.
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    private Activity openAuctionListAs(String username) throws Exception {
        // Creates the user first, so every name passed in can sign in with "secret1".
        backend.createUser(username, username + "@example.com", "secret1");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText(username);
        ((EditText) login.findViewById(R.id.passwordInput)).setText("secret1");
        login.findViewById(R.id.loginButton).performClick();
        return AppDriver.open(AppDriver.awaitStartedActivity(10000));
    }

    /** Runs the drawer's slide, which the drawer advances as it is drawn. */
    private static void settle(View view) {
        // 8 steps of 80 ms give 640 ms of looper time. computeScroll is called after each step so
        // that the drawer's slide keeps moving.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
            view.computeScroll();
        }
    }

    private static void clickNavigationButton(Toolbar toolbar) {
        // Takes the toolbar's first ImageButton child as the navigation button and fails if there
        // is none.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }
}
