/*
 * Covers buying bid packs on BuyBidsActivity, reached through the /buybids deep link that
 * RoutingActivity routes, as well as the new-member offer on Join2Activity and the missing-bids
 * dialog. logIn seeds the stub backend with a user who has zero bids and one saved card. buyPack
 * then follows the link, waits for four pack buttons, picks one and taps the saved card. Payment
 * succeeds only in the tests that call setBillingPays(true) before paying; the test that leaves it
 * unset gets a declined payment. Results are read both from the screen and from the backend's bid
 * count.
 */
package com.valderix.ui.buybids;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.BuyBidsActivity;
import com.valderix.ui.RoutingActivity;
import com.valderix.ui.TabbedAuctionActivity;
import com.valderix.ui.buybids.join2.Join2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Buy bids screen (deep link /buybids) and the buy-bids dialog that leads to it. */
@RunWith(RobolectricTestRunner.class)
public class BuyBidsTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(backend);
    }

    /** Logs a new user with a saved card and no bids in through the log-in screen. */
    private void logIn(String username) {
        backend.createUser(username, username + "@example.com", "secret1");
        // Starting from zero bids lets tests assert the exact count afterwards, for example 50
        // after the $29.99 pack.
        backend.setBids(username, 0);
        backend.addCard(username, "4111111111111111");
        AppDriver.logIn(username, "secret1");
    }

    /** Opens the deep link /buybids, picks the pack at index and pays with the saved card. */
    private FragmentActivity buyPack(int index) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/buybids"));
        // setClass targets RoutingActivity directly; the router must then start BuyBidsActivity,
        // which the next assertion checks.
        link.setClass(RuntimeEnvironment.getApplication(), RoutingActivity.class);
        AppDriver.open(link);
        Intent buyBids = AppDriver.awaitStartedActivity(10000);
        assertEquals(BuyBidsActivity.class.getName(), buyBids.getComponent().getClassName());
        FragmentActivity activity = (FragmentActivity) AppDriver.open(buyBids);
        RadioGroup packs = activity.findViewById(R.id.bid_packs);
        // Four packs are expected; the label check on index 1 fixes which pack each index means,
        // so buyPack(1) buys 50 bids.
        AppDriver.idleUntil("the bid packs", () -> packs.getChildCount() == 4, 10000);
        assertEquals("50 Bids: 50 bids for $29.99", ((RadioButton) packs.getChildAt(1)).getText().toString());
        packs.getChildAt(index).performClick();
        // The card row is found inside credit_cards_list; tapping it starts the payment, and its
        // result arrives asynchronously.
        activity.findViewById(R.id.credit_cards_list).findViewById(R.id.credit_card).performClick();
        return activity;
    }

    @Test
    public void paidPackAddsBidsAndShowsReceipt() throws Exception {
        logIn("packbuyer");
        backend.setBillingPays(true);
        FragmentActivity activity = buyPack(1);

        // item_name appears only once the receipt is shown, so the wait marks the end of the
        // purchase.
        AppDriver.idleUntil("the receipt", () -> activity.findViewById(R.id.item_name) != null, 10000);
        assertEquals("Item: 50 Bids", ((TextView) activity.findViewById(R.id.item_name)).getText().toString());
        assertEquals("Total paid: $29.99", ((TextView) activity.findViewById(R.id.total)).getText().toString());
        assertEquals(50, backend.bidsOf("packbuyer"));
    }

    @Test
    public void declinedPackShowsErrorAndAddsNoBids() throws Exception {
        logIn("declined");
        FragmentActivity activity = buyPack(0);

        // The wait ends when any toast has been shown; the next line checks that it is the decline
        // message.
        AppDriver.idleUntil("the error", () -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("Payment declined.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.bidsOf("declined"));
        // After a decline the pack list is still shown, so another pack can be picked.
        assertTrue(activity.findViewById(R.id.bid_packs).isShown());
    }

    @Test
    public void newMemberFirstPackShowsNewMemberReceiptThenAuctions() throws Exception {
        logIn("newmember");
        backend.setBillingPays(true);
        // Join2Activity is opened directly; the user starts with zero bids, and the test expects
        // 200 after payment.
        FragmentActivity activity = (FragmentActivity) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), Join2Activity.class));
        AppDriver.idleUntil("the offer", () -> activity.findViewById(R.id.main_content).isShown(), 10000);
        activity.findViewById(R.id.credit_cards_list).findViewById(R.id.credit_card).performClick();

        // video_view serves as the marker that the new-member receipt is shown.
        AppDriver.idleUntil("the new member receipt", () -> activity.findViewById(R.id.video_view) != null, 10000);
        assertEquals(200, backend.bidsOf("newmember"));
        activity.findViewById(R.id.auctions_button).performClick();
        // Tapping the auctions button both starts TabbedAuctionActivity and finishes the join
        // screen.
        assertEquals(TabbedAuctionActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyBidsDialogNamesMissingBidsAndOpensBuyBidsScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The count 3 passed to newInstance appears in the message; settle lets the fragment
        // transaction commit and the dialog show.
        BuyBidsDialogFragment.newInstance(3).show(activity.getSupportFragmentManager(), "missing_bids");
        AppDriver.settle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need 3 more bids for this.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BuyBidsActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
    }
}
