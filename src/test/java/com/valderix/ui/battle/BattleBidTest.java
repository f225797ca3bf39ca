/*
 * Exercises bidding and the BidBuddy booking panel on the auction screen's overview tab. The user
 * "ann" is created before each test, and the backend server is stopped after it. Each test opens
 * auctions through open, then taps the fragment's buttons or fills its inputs. It waits for the
 * fragment's auction or account state to change, then checks the balance that bidsOf reports.
 * Expected balances start from ten bids, so most numbers read as ten, minus bids spent or booked,
 * plus what is returned.
 */
package com.valderix.ui.battle;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.preferences.AppPreferences;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.BattleActivity;
import com.valderix.ui.BuyBidsActivity;
import com.valderix.ui.buybids.BuyBidsDialogFragment;
import com.valderix.ui.dialog.BuyMoreBidsDialogFragment;
import com.valderix.ui.dialog.DailyRewardDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import static com.valderix.ui.battle.BattleScreens.findOverview;
import static com.valderix.ui.battle.BattleScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bidding and BidBuddy on the overview tab, against the backend stand-in's running auctions. */
@RunWith(RobolectricTestRunner.class)
public class BattleBidTest {
    private BackendServer backend;
    /**
     * Stays null until the first open; after that it serves only as the Context passed to
     * createBattleIntent, so later opens in the same test skip the login.
     */
    private Activity login;
    private FragmentActivity battle;
    /**
     * Reassigned by open's wait condition every time an auction screen is shown.
     */
    private BattleOverviewFragment overview;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
        backend.createUser("ann", "ann@example.com", "secret1");
    }

    @After
    public void stopBackend() {
        // Lets ButterKnife re-enable clicks (its debounce flag is static and reset by a posted task).
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.stopBackend(backend);
    }

    @Test
    public void bidCostsABidLeadsAndShowsTheDailyRewardOncePerDay() throws Exception {
        int id = backend.auctionIds("open_auctions").get(0);
        open(id);

        overview.bidButton.performClick();
        waitFor("the lead", () -> overview.winningBidButton.isShown());
        assertEquals("$0.01", overview.price.getText().toString());
        assertEquals("ann", overview.currentWinnerNameCard.getText().toString());
        // Ten to start, minus one spent on the bid, plus one added back by the daily reward shown
        // below; the second bid, with no reward, brings the balance to 9.
        assertEquals(10 - 1 + 1, backend.bidsOf("ann"));
        DailyRewardDialogFragment reward = (DailyRewardDialogFragment) battle.getSupportFragmentManager()
                .findFragmentByTag("TAG_FRAGMENT_DAILY_REWARD");
        assertTrue(reward.getDialog().isShowing());
        assertEquals("10", ((TextView) reward.getDialog().findViewById(R.id.text_day_7)).getText().toString());

        open(backend.auctionIds("open_auctions").get(1));
        overview.bidButton.performClick();
        waitFor("the second lead", () -> overview.winningBidButton.isShown());
        assertEquals(9, backend.bidsOf("ann"));
        assertNull(battle.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DAILY_REWARD"));
    }

    @Test
    public void bidOnASecondAuctionOfTheSameProductAsksFirst() throws Exception {
        backend.setConfirmMultipleAuctionBids("ann", true);
        int first = backend.auctionIds("open_auctions").get(0);
        int second = backend.addRunningAuction(first, 600);
        open(first);
        overview.bidButton.performClick();
        waitFor("the lead", () -> overview.winningBidButton.isShown());

        open(second);
        overview.bidButton.performClick();
        waitFor("the question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // Still 10 (the first bid net of the daily reward), so the unconfirmed bid has spent
        // nothing yet; confirming it costs the one bid.
        assertEquals(10, backend.bidsOf("ann"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the second lead", () -> overview.winningBidButton.isShown());
        assertEquals(9, backend.bidsOf("ann"));
    }

    @Test
    public void withoutBidsTheOfferOrTheBuyBidsDialogOpens() throws Exception {
        backend.setBids("ann", 0);
        open(backend.auctionIds("open_auctions").get(0));
        assertTrue(overview.noBidsWarning.isShown());

        // With no bids and the offer enabled, the first tap is expected to show the
        // BuyMoreBidsDialogFragment; once the offer is turned off, the next tap falls back to the
        // BuyBidsDialogFragment tagged "missing_bids".
        overview.bidButton.performClick();
        waitFor("the offer", () -> battle.getSupportFragmentManager()
                .findFragmentByTag(BuyMoreBidsDialogFragment.TAG) != null);

        backend.setBuyMoreBidsOffered("ann", false);
        overview.bidButton.performClick();
        waitFor("the buy bids dialog", () -> battle.getSupportFragmentManager()
                .findFragmentByTag("missing_bids") instanceof BuyBidsDialogFragment);

        overview.buyBidsButton.performClick();
        assertEquals(BuyBidsActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
    }

    @Test
    public void bidBuddyBooksAddsBidsForItsOwnerAndCancels() throws Exception {
        int id = backend.auctionIds("open_auctions").get(0);
        open(id);

        overview.bidBuddyBidCountInput.setText("3");
        overview.bidBuddyBookButton.performClick();
        waitFor("the booking", () -> overview.bidBuddyActiveSection.isShown());
        // Booked bids leave the balance: 10 - 3 + 1 = 8 with the daily reward; adding two more
        // below gives a balance of 6 and five booked.
        assertEquals(10 - 3 + 1, backend.bidsOf("ann"));
        assertFalse(overview.bidBuddyBookSection.isShown());
        assertEquals("3", overview.bidBuddyBookedCountText.getText().toString());

        // The first tap on the add button only reveals the add field; the second tap submits the
        // count typed into it.
        overview.bidBuddyAddMoreBidsButton.performClick();
        waitFor("the add field", () -> overview.bidBuddyBidCountInputAdd.isShown());
        overview.bidBuddyBidCountInputAdd.setText("2");
        overview.bidBuddyAddMoreBidsButton.performClick();
        waitFor("the added bids", () -> overview.auction.bidsBooked == 5);
        assertEquals(6, backend.bidsOf("ann"));

        // With three seconds left, BidBuddy is expected to place one booked bid for ann, which
        // drops bidsBooked from 5 to 4.
        backend.setSecondsLeft(id, 3);
        waitFor("BidBuddy to bid", () -> "ann".equals(overview.auction.winnerName));
        assertEquals(4, overview.auction.bidsBooked);

        overview.bidBuddyCancelButton.performClick();
        waitFor("the cancel", () -> overview.bidBuddyBookSection.isShown());
        // Cancelling returns the four unused booked bids: 6 + 4 = 10.
        assertEquals(10, backend.bidsOf("ann"));
    }

    @Test
    public void bidBuddyRefusesBadCountsAndSendsShortUsersToBuyBids() throws Exception {
        int id = backend.auctionIds("open_auctions").get(0);
        open(id);

        // The input is expected to clear a zero and to turn an over-long count into "10", the
        // count booked further down.
        overview.bidBuddyBidCountInput.setText("0");
        assertEquals("", overview.bidBuddyBidCountInput.getText().toString());
        overview.bidBuddyBookButton.performClick();
        overview.bidBuddyBidCountInput.setText("12345678901");
        assertEquals("10", overview.bidBuddyBidCountInput.getText().toString());

        backend.setBids("ann", 4);
        waitFor("the new balance", () -> overview.account.availableBids == 4);
        overview.bidBuddyBookButton.performClick();
        waitFor("the buy bids dialog", () -> battle.getSupportFragmentManager().findFragmentByTag("missing_bids") != null);
        BuyBidsDialogFragment buyBids = (BuyBidsDialogFragment) battle.getSupportFragmentManager().findFragmentByTag("missing_bids");
        // Booking 10 bids with 4 available leaves 6 missing, and that is the count handed to the
        // dialog.
        assertEquals(6, buyBids.getArguments().getInt("missing_bids"));
        // After settle(1500), nothing has been booked and no bid has been taken.
        AppDriver.settle(1500);
        assertEquals(0, overview.auction.bidsBooked);
        assertEquals(4, backend.bidsOf("ann"));
    }

    @Test
    public void bidBuddyLearnDialogIsStoredAsRead() throws Exception {
        open(backend.auctionIds("open_auctions").get(0));

        overview.bidBuddyLearnSection.performClick();
        // Confirming the dialog that the learn tap opened is expected to mark BidBuddy as learned,
        // both in AppPreferences and by hiding the section.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor("the learn button to go", () -> !overview.bidBuddyLearnSection.isShown());
        assertTrue(new AppPreferences(RuntimeEnvironment.getApplication()).isBidBuddyLearned());
    }

    /** Logs "ann" in once, then opens the auction screen as the app does. */
    private void open(int auctionId) throws Exception {
        if (login == null) {
            AppDriver.logIn("ann", "secret1");
            login = Robolectric.buildActivity(Activity.class).get();
        }
        battle = (FragmentActivity) AppDriver.open(BattleActivity.createBattleIntent(login, auctionId));
        // overview is assigned inside the condition on every poll. The wait ends only once the
        // fragment exists, its auction is loaded, its view is created and the title is filled, so
        // tests can read these fields at once.
        waitFor("the auction", () -> (overview = findOverview(battle)) != null && overview.auction != null
                && overview.getView() != null && overview.title.getText().length() > 0);
    }



}
