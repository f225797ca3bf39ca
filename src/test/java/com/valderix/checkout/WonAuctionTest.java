/*
 * Tests what follows an auction win: the offer screen lets the winner buy the item or exchange it
 * for bids. Each test marks an auction as won on the backend and opens checkout for it. It then
 * follows one path: exchanging and seeing the bid balance rise, leaving the screen while the
 * exchange runs, buying with a decline and then a payment, or an offer with no exchange value that
 * goes straight to the buy form.
 */
package com.valderix.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.ui.CheckoutActivity;
import com.valderix.order.model.UsState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Won auction: the offer to buy or exchange, the exchange for bids, the buy checkout and its receipt. */
@RunWith(RobolectricTestRunner.class)
public class WonAuctionTest extends CheckoutTestBase {
    @Test
    public void exchangeForBidsCreditsTheBids() throws Exception {
        Activity login = logIn("winner");
        int auctionId = backend.auctionIds("default_auctions").get(0);
        backend.winAuction("winner", auctionId);
        Activity offer = openCheckout(login, auctionId, 2);
        waitVisible(offer, R.id.content);
        assertTrue(text(offer, R.id.buy_price).startsWith("Pay $"));
        // Every non-digit is stripped from the exchange label, so "Get 50 bids" becomes 50, the
        // number later expected in the dialog, the receipt and the balance.
        int bids = Integer.parseInt(text(offer, R.id.exchange_price).replaceAll("\\D", ""));
        assertTrue(bids > 0);
        // The starting balance is read from the backend, so the credit is measured on the server
        // rather than from screen text.
        int before = backend.bidsOf("winner");

        click(offer, R.id.option_exchange);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exchange this item for " + bids + " bids?", org.robolectric.Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitVisible(offer, R.id.exchange_receipt_details);
        assertTrue(text(offer, R.id.exchange_receipt_details).endsWith("for " + bids + " bids."));
        // The balance must rise by exactly the offered bids, no more and no less.
        assertEquals(before + bids, backend.bidsOf("winner"));
    }

    @Test
    public void leavingWhileTheExchangeRunsStillCreditsTheBids() throws Exception {
        Activity login = logIn("leaver");
        int auctionId = backend.auctionIds("default_auctions").get(0);
        backend.winAuction("leaver", auctionId);
        CheckoutActivity.startCheckout(login, auctionId, 2);
        // The activity is built by hand from the started intent, so the test holds its controller
        // and can pause, stop and destroy it.
        ActivityController<CheckoutActivity> screen =
                Robolectric.buildActivity(CheckoutActivity.class, AppDriver.awaitStartedActivity(WAIT)).setup();
        waitVisible(screen.get(), R.id.content);
        int before = backend.bidsOf("leaver");

        click(screen.get(), R.id.option_exchange);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the tap runs (the exchange starts), then the user leaves before its answer
        while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
            // One task runs at a time until the progress dialog appears, that is, once the
            // exchange has started but before its answer is handled.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Destroying the screen here shows that the exchange completes even without a live
        // activity.
        screen.pause().stop().destroy();
        AppDriver.idleUntil("the exchange", () -> backend.bidsOf("leaver") > before, WAIT);
        // Settling afterwards lets the late answer be handled with the activity gone, so a failure
        // in that handling fails the test.
        AppDriver.settle(500);
    }

    @Test
    public void buyingTheWonItemIsDeclinedThenPaidAndRefreshesTheLists() throws Exception {
        // Collects the list type named in each update broadcast, so the test can see which auction
        // list the purchase asks to refresh.
        List<String> refreshed = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed.add(intent.getStringExtra("auctionListType"));
            }
        }, new IntentFilter("com.valderix.ACTION_UPDATE_LIST"));
        Activity login = logIn("winner");
        int auctionId = backend.auctionIds("default_auctions").get(1);
        backend.winAuction("winner", auctionId);
        Activity checkout = openCheckout(login, auctionId, 2);
        waitVisible(checkout, R.id.content);
        double offered = dollars(text(checkout, R.id.buy_price));
        click(checkout, R.id.option_buy);
        waitVisible(checkout, R.id.shipping_first_name);

        fillShipping(checkout);
        pickState(checkout, UsState.OREGON);
        // Switching from Oregon to New York recalculates the total; it must end equal to the
        // offered price, showing that the offer was priced for New York.
        pickState(checkout, UsState.NEW_YORK);
        double total = dollars(text(checkout, R.id.checkout_total));
        assertEquals("the offer priced New York", offered, total, 0.001);

        fillNewCard(checkout, "5555555555554444", "123");
        click(checkout, R.id.cc_complete_purchase_button);
        awaitDecline();
        // After a decline the checkout stays open, with no success screen.
        assertNull(checkout.findViewById(R.id.auctions_button));

        backend.setBillingPays(true);
        click(checkout, R.id.cc_complete_purchase_button);
        waitVisible(checkout, R.id.auctions_button);
        assertEquals(total, dollars(text(checkout, R.id.total)), 0.001);
        // The first refresh asked for is for the open auctions list.
        assertEquals("open_auctions", refreshed.get(0));
    }

    @Test
    public void withoutAnExchangeValueTheOfferGoesStraightToBuying() throws Exception {
        // The stand-in offers no bids for an auction the viewer did not win.
        Activity login = logIn("visitor");
        // For a user who did not win the auction, the offer has no exchange value, so the buy form
        // shows at once and the exchange option is absent.
        Activity checkout = openCheckout(login, backend.auctionIds("default_auctions").get(0), 2);
        waitVisible(checkout, R.id.shipping_first_name);
        assertNull(checkout.findViewById(R.id.option_exchange));
    }
}
