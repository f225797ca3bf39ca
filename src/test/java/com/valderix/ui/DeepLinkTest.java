/*
 * Drives RoutingActivity under Robolectric with deep-link intents and checks which screen each
 * link starts and which extras it carries. It also checks how DeepLinkType.fromPath sorts raw
 * paths. Every test gets its own stub backend, started before it and stopped after it through
 * AppDriver. The first test signs in through LoginActivity before routing any link. The route
 * helper launches RoutingActivity and reads the intent it started back from the application's
 * queue of started activities.
 */
package com.valderix.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.DeepLinkRouter.DeepLinkType;
import com.valderix.ui.auth.presentation.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deep links through RoutingActivity: where each link goes, and the routed url that screen tracking reads. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * Stub backend for the running test; a fresh one is assigned before each test and handed to
     * AppDriver.stopBackend after it.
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
    public void linksOpenTheirScreensCarryingTheRoutedUrl() throws Exception {
        backend.createUser("linker", "linker@example.com", "secret1");
        // Signs in through the real login screen so that routing runs with a logged-in user.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText("linker");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("secret1");
        login.findViewById(R.id.loginButton).performClick();
        // Waits up to 10000 ms for the screen that the login starts, before any link is routed.
        AppDriver.awaitStartedActivity(10000);

        // The buy-bids link keeps its full url in the "routed_url" extra, which the tracking check
        // at the end relies on.
        Intent buyBids = route("http://localhost/buybids");
        assertEquals(BuyBidsActivity.class.getName(), buyBids.getComponent().getClassName());
        assertEquals("http://localhost/buybids", buyBids.getStringExtra("routed_url"));

        // Two link shapes reach the battle screen with auction 123: a path ending in
        // "auction-123", and an "auction_id=123" query on another path. The default of 0 makes a
        // missing extra fail.
        Intent mobile = route("http://localhost/mobile/auction-123");
        assertEquals(BattleActivity.class.getName(), mobile.getComponent().getClassName());
        assertEquals(123, mobile.getIntExtra("auctionId", 0));
        Intent desktop = route("http://localhost/tablet-10-inch?ref=mail&auction_id=123");
        assertEquals(BattleActivity.class.getName(), desktop.getComponent().getClassName());
        assertEquals(123, desktop.getIntExtra("auctionId", 0));

        // An unmatched path falls back to TabbedAuctionActivity but still carries its url; a
        // launch with no data falls back the same way with no "routed_url" at all.
        Intent other = route("http://localhost/some/page");
        assertEquals(TabbedAuctionActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("http://localhost/some/page", other.getStringExtra("routed_url"));
        Intent none = route(null);
        assertEquals(TabbedAuctionActivity.class.getName(), none.getComponent().getClassName());
        assertNull(none.getStringExtra("routed_url"));

        // Opening the routed screen must log a screen event built from "Screen", the activity's
        // simple name and the routed url.
        ValdeRixFragmentActivity screen = (ValdeRixFragmentActivity) AppDriver.open(buyBids);
        assertTrue(screen.valdeRixEventTracker.analytics.getEvents().toString()
                .contains("Screen/BuyBidsActivity/http://localhost/buybids"));
    }

    @Test
    public void pathsSortIntoTypes() {
        // Here null sorts to AUCTIONS but "" sorts to BATTLE_DESKTOP. A trailing slash alone moves
        // "/mobile/auction-7" from BATTLE_MOBILE to BATTLE_DESKTOP.
        assertEquals(DeepLinkType.AUCTIONS, DeepLinkType.fromPath(null));
        assertEquals(DeepLinkType.BUYBIDS, DeepLinkType.fromPath("/mobile/buy-bids/"));
        assertEquals(DeepLinkType.BATTLE_MOBILE, DeepLinkType.fromPath("/mobile/auction-7"));
        assertEquals(DeepLinkType.BATTLE_DESKTOP, DeepLinkType.fromPath("/mobile/auction-7/"));
        assertEquals(DeepLinkType.ORDER_TRACKING, DeepLinkType.fromPath("/order-tracking/55"));
        assertEquals(DeepLinkType.HOW_IT_WORKS, DeepLinkType.fromPath("/how-it-works"));
        assertEquals(DeepLinkType.BATTLE_DESKTOP, DeepLinkType.fromPath(""));
    }

    /**
     * Leaves the intent without data when link is null, as a plain launch would. setup() takes
     * RoutingActivity through create, start and resume. The intent it starts during those steps is
     * returned, or null if none was started.
     */
    private static Intent route(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutingActivity.class);
        if (link != null) {
            intent.setData(Uri.parse(link));
        }
        Robolectric.buildActivity(RoutingActivity.class, intent).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
