/*
 * Exercises the auction screen end to end against a stub backend, as a logged-in user: loading the
 * screen, the live timer, the toolbar bookmark star, alert me on an ended auction, buy it now and
 * pay, and an auction that fails to load. Each test starts the backend and calls open, which
 * creates a user, logs in and launches BattleActivity through its intent. Tests then wait through
 * BattleScreens.waitFor, which keeps the main looper's clock moving so the screen's delayed
 * polling picks up server changes such as setSecondsLeft. The overview fragment captured by open
 * is the handle for reading views and clicking buttons.
 */
package com.valderix.ui.battle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.BattleActivity;
import com.valderix.ui.CheckoutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.valderix.ui.battle.BattleScreens.findOverview;
import static com.valderix.ui.battle.BattleScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The auction screen as a logged-in user sees it: the overview, the bookmark star, alert me, buy it now and pay. */
@RunWith(RobolectricTestRunner.class)
public class BattleScreenTest {
    private BackendServer backend;
    /**
     * Both set by open; overview is reassigned inside the wait condition on each poll until the
     * tab is found.
     */
    private FragmentActivity battle;
    private BattleOverviewFragment overview;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        // Lets ButterKnife re-enable clicks (its debounce flag is static and reset by a posted task).
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.stopBackend(backend);
    }

    @Test
    public void showsTheAuctionAndUpdatesItLive() throws Exception {
        int id = backend.auctionIds("open_auctions").get(0);
        open(id);

        assertEquals("Tablet 10 inch 64 GB", text(R.id.auction_card_title));
        assertEquals("$0.00", text(R.id.auction_card_price));
        // Checked with contains because the count sits inside a longer label.
        assertTrue(text(R.id.bids_count).contains("10"));
        assertEquals(2, overview.imageGallery.getAdapter().getCount());
        assertEquals(2, overview.imageGalleryIndicator.getChildCount());
        assertEquals("Buy it now for $329.99", text(R.id.topText));
        // Captures the timer text, then waits until it differs, which shows the countdown is
        // redrawn by the live updates.
        String timer = text(R.id.auction_card_timer);
        waitFor("the timer to run", () -> !text(R.id.auction_card_timer).equals(timer));
    }

    @Test
    public void bookmarkStarFollowsTheServerAndHidesOnAnEndedAuction() throws Exception {
        int id = backend.auctionIds("open_auctions").get(0);
        open(id);
        Toolbar toolbar = (Toolbar) battle.findViewById(R.id.inner_action_bar);
        // The star is the action view of the bookmark menu item, not a plain menu icon, so it is
        // clicked and checked as a view.
        View star = toolbar.getMenu().findItem(R.id.bookmark).getActionView();
        assertEquals(View.VISIBLE, star.getVisibility());

        star.performClick();
        waitFor("the bookmark", () -> overview.auction.bookmarked);
        // One second left makes the auction end on a following update.
        backend.setSecondsLeft(id, 1);
        waitFor("the end", () -> overview.auction.isEnded());
        // The star stays visible after the end while the auction is bookmarked. It is hidden only
        // after it has been unbookmarked and 1500 ms have settled.
        assertEquals(View.VISIBLE, star.getVisibility());

        star.performClick();
        waitFor("the bookmark to go", () -> !overview.auction.bookmarked);
        AppDriver.settle(1500);
        assertEquals(View.GONE, star.getVisibility());
    }

    @Test
    public void alertMeOnASoldAuctionAndRemoveIt() throws Exception {
        int id = backend.auctionIds("open_auctions").get(0);
        // The end is set before the screen opens, so the first states seen lead to the ended
        // auction with alert me.
        backend.setSecondsLeft(id, 1);
        open(id);
        waitFor("the end", () -> overview.alertMeButton.isShown());

        overview.alertMeButton.performClick();
        waitFor("the alert", () -> overview.removeAlertMeButton.isShown());
        assertTrue(overview.auction.alertSet);

        overview.removeAlertMeButton.performClick();
        waitFor("the alert to go", () -> overview.alertMeButton.isShown());
        assertTrue(!overview.auction.alertSet);
    }

    @Test
    public void buyItNowAndPayOpenCheckout() throws Exception {
        int id = backend.auctionIds("open_auctions").get(0);
        open(id);

        // The click goes to the root_container inside the buy it now button rather than to
        // binButton itself.
        overview.binButton.findViewById(R.id.root_container).performClick();
        Intent checkout = AppDriver.awaitStartedActivity(10000);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // The checkout intent must carry a type and the auction id; the default of 0 makes a
        // missing extra fail these checks.
        assertEquals(1, checkout.getIntExtra("type", 0));
        assertEquals(id, checkout.getIntExtra("auctionId", 0));

        // Bidding makes the user the leader; ending the auction then turns the lead into a win,
        // which shows pay now and hides buy it now.
        overview.bidButton.performClick();
        waitFor("the lead", () -> overview.winningBidButton.isShown());
        backend.setSecondsLeft(id, 1);
        waitFor("the win", () -> overview.fireworksPayNowButton.isShown());
        assertEquals(View.GONE, overview.buyItNowSection.getVisibility());
        overview.fireworksPayNowButton.performClick();
        checkout = AppDriver.awaitStartedActivity(10000);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(2, checkout.getIntExtra("type", 0));
    }

    @Test
    public void anAuctionThatFailsToLoadLeavesTheScreenWaiting() throws Exception {
        open(backend.auctionIds("open_auctions").get(0));
        // A second battle screen is opened on top of the first for id 99999. After 1500 ms its
        // overview must still have no auction.
        battle = (FragmentActivity) AppDriver.open(BattleActivity.createBattleIntent(battle, 99999));
        AppDriver.settle(1500);
        assertNull(findOverview(battle).auction);
    }

    /**
     * Looks only inside the overview's own view, not the whole activity.
     */
    private String text(int viewId) {
        return ((TextView) overview.getView().findViewById(viewId)).getText().toString();
    }

    /** Logs in a new user "ann" and opens the auction screen as the app does. */
    private void open(int auctionId) throws Exception {
        // Creates the user on every call, so each test calls open at most once.
        backend.createUser("ann", "ann@example.com", "secret1");
        AppDriver.logIn("ann", "secret1");
        Activity from = Robolectric.buildActivity(Activity.class).get();
        battle = (FragmentActivity) AppDriver.open(BattleActivity.createBattleIntent(from, auctionId));
        waitFor("the auction", () -> (overview = findOverview(battle)) != null && overview.auction != null
                && overview.getView() != null && overview.title.getText().length() > 0);
    }



}
