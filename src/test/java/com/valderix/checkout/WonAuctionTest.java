package com.valderix.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.DialogInterface;
import android.support.v4.content.LocalBroadcastManager;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.order.model.CheckoutOrder;
import com.valderix.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.valderix.checkout.CheckoutSteps.WAIT;
import static com.valderix.checkout.CheckoutSteps.click;
import static com.valderix.checkout.CheckoutSteps.dollars;
import static com.valderix.checkout.CheckoutSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Won auction: the offer to buy or exchange, the exchange for bids, the buy checkout and its receipt. */
@RunWith(RobolectricTestRunner.class)
public class WonAuctionTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void exchangeForBidsCreditsTheBids() throws Exception {
        Activity login = CheckoutSteps.logIn(backend, "winner");
        int auctionId = backend.auctionIds("default_auctions").get(0);
        backend.winAuction("winner", auctionId);
        Activity offer = CheckoutSteps.openCheckout(login, auctionId, 2);
        CheckoutSteps.waitVisible(offer, R.id.content);
        assertTrue(text(offer, R.id.buy_price).startsWith("Pay $"));
        int bids = Integer.parseInt(text(offer, R.id.exchange_price).replaceAll("\\D", ""));
        assertTrue(bids > 0);
        int before = backend.bidsOf("winner");

        click(offer, R.id.option_exchange);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exchange this item for " + bids + " bids?", org.robolectric.Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CheckoutSteps.waitVisible(offer, R.id.exchange_receipt_details);
        assertTrue(text(offer, R.id.exchange_receipt_details).endsWith("for " + bids + " bids."));
        assertEquals(before + bids, backend.bidsOf("winner"));
    }

    @Test
    public void buyingTheWonItemIsDeclinedThenPaidAndRefreshesTheLists() throws Exception {
        List<String> refreshed = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed.add(intent.getStringExtra("auctionListType"));
            }
        }, new IntentFilter("com.valderix.ACTION_UPDATE_LIST"));
        Activity login = CheckoutSteps.logIn(backend, "winner");
        int auctionId = backend.auctionIds("default_auctions").get(1);
        backend.winAuction("winner", auctionId);
        Activity checkout = CheckoutSteps.openCheckout(login, auctionId, 2);
        CheckoutSteps.waitVisible(checkout, R.id.content);
        double offered = dollars(text(checkout, R.id.buy_price));
        click(checkout, R.id.option_buy);
        CheckoutSteps.waitVisible(checkout, R.id.shipping_first_name);

        CheckoutSteps.fillShipping(checkout);
        CheckoutSteps.pickState(checkout, CheckoutOrder.OREGON);
        CheckoutSteps.pickState(checkout, CheckoutOrder.NEW_YORK);
        double total = dollars(text(checkout, R.id.checkout_total));
        assertEquals("the offer priced New York", offered, total, 0.001);

        CheckoutSteps.fillNewCard(checkout, "5555555555554444", "123");
        click(checkout, R.id.cc_complete_purchase_button);
        AppDriver.idleUntil("the decline", () -> ShadowToast.getTextOfLatestToast() != null, WAIT);
        assertEquals("Payment declined.", ShadowToast.getTextOfLatestToast());
        assertNull(checkout.findViewById(R.id.auctions_button));

        backend.setBillingPays(true);
        click(checkout, R.id.cc_complete_purchase_button);
        CheckoutSteps.waitVisible(checkout, R.id.auctions_button);
        assertEquals(total, dollars(text(checkout, R.id.total)), 0.001);
        assertEquals("open_auctions", refreshed.get(0));
    }

    @Test
    public void withoutAnExchangeValueTheOfferGoesStraightToBuying() throws Exception {
        // The stand-in offers no bids for an auction the viewer did not win.
        Activity login = CheckoutSteps.logIn(backend, "visitor");
        Activity checkout = CheckoutSteps.openCheckout(login, backend.auctionIds("default_auctions").get(0), 2);
        CheckoutSteps.waitVisible(checkout, R.id.shipping_first_name);
        assertNull(checkout.findViewById(R.id.option_exchange));
    }
}
