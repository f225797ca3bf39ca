/*
 * Tests buy-it-now checkout through the CheckoutTestBase helpers, each test with a new user on its
 * own backend. The first test bids from the auction screen and is outbid, then opens buy it now.
 * It checks that item value, sales tax and shipping add up to the total, and that payment is first
 * declined. It then pays once the backend accepts, and checks that a later checkout is prefilled
 * with the stored address. The second test checks that the form stops at the first empty field,
 * then at the missing state, and that no payment reaches the backend.
 */
package com.valderix.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.order.model.UsState;
import com.valderix.ui.BattleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.valderix.ui.battle.BattleScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Buy it now: item card, shipping form and state prices, pay (declined, then paid), the receipt. */
@RunWith(RobolectricTestRunner.class)
public class BuyItNowTest extends CheckoutTestBase {
    @Test
    public void buyItNowFromTheAuctionScreenIsDeclinedThenPaidAndTheNextCheckoutKeepsTheAddress() throws Exception {
        Activity login = logIn("buyer");
        backend.createUser("rival", "rival@example.com", "secret1");
        // The first of the default auctions. The second one is used later for the prefilled
        // checkout.
        int auctionId = backend.auctionIds("default_auctions").get(0);
        // The auction screen stores the auction before the buyer bids; a rival then takes the lead.
        Activity battle = AppDriver.open(BattleActivity.createBattleIntent(login, auctionId));
        waitFor("the auction", () -> battle.findViewById(R.id.auction_bid_button).isShown());
        battle.findViewById(R.id.auction_bid_button).performClick();
        // Waiting on the winner name shown on the card ensures the buyer's bid, and then the
        // rival's bid, have been received before buy it now is tapped.
        waitFor("the buyer's lead", () -> "buyer".equals(text(battle, R.id.auction_card_winner)));
        backend.placeBid("rival", auctionId);
        waitFor("the rival's lead", () -> "rival".equals(text(battle, R.id.auction_card_winner)));
        // The buy-it-now control is a compound view, and the click goes to its root_container
        // child.
        battle.findViewById(R.id.auction_bin_button).findViewById(R.id.root_container).performClick();
        Activity checkout = AppDriver.open(AppDriver.awaitStartedActivity(WAIT));
        waitVisible(checkout, R.id.content);
        String title = text(checkout, R.id.auction_card_title);
        assertFalse(title.isEmpty());
        assertEquals("Get 1 bid back", text(checkout, R.id.bids_back));

        fillShipping(checkout);
        pickState(checkout, UsState.NEW_YORK);
        double total = dollars(text(checkout, R.id.checkout_total));
        String shipping = text(checkout, R.id.checkout_shipping_cost);
        // The total must equal item value plus sales tax plus shipping, with "FREE" counted as 0.
        // For example, 12.50 plus 1.00 tax with FREE shipping gives 13.50.
        assertEquals(dollars(text(checkout, R.id.checkout_item_value)) + dollars(text(checkout, R.id.checkout_sales_tax))
                + (shipping.equals("FREE") ? 0 : dollars(shipping)), total, 0.001);
        // New York is picked, so sales tax is charged.
        assertTrue(dollars(text(checkout, R.id.checkout_sales_tax)) > 0);

        fillNewCard(checkout, "4111111111111111", "123");
        click(checkout, R.id.cc_complete_purchase_button);
        // Declined by default. The recorded payment has no pci_key field, and no auctions button
        // appears because no receipt is shown.
        awaitDecline();
        assertFalse("legacy card order", backend.lastPayment().has("pci_key"));
        assertNull(checkout.findViewById(R.id.auctions_button));

        // Once the backend accepts, the same button is tapped again on the same filled form.
        backend.setBillingPays(true);
        click(checkout, R.id.cc_complete_purchase_button);
        waitVisible(checkout, R.id.auctions_button);
        assertEquals("Item: " + title, text(checkout, R.id.item_name));
        // The receipt total equals the checkout total read before paying.
        assertEquals(total, dollars(text(checkout, R.id.total)), 0.001);
        assertEquals("You get 1 bids back.", text(checkout, R.id.bids_back));

        // The user was refreshed after the purchase: the next checkout starts from the stored order settings.
        AppDriver.settle(500);
        Activity next = openCheckout(login, backend.auctionIds("default_auctions").get(1), 1);
        waitVisible(next, R.id.content);
        assertEquals("Ann", text(next, R.id.shipping_first_name));
        assertEquals("12207", text(next, R.id.shipping_zip));
        // The spinner position equals UsState.id, the same index that pickState selected.
        assertEquals(UsState.NEW_YORK.id, ((Spinner) next.findViewById(R.id.shipping_state)).getSelectedItemPosition());
    }

    @Test
    public void shippingFormIsCheckedFieldByFieldAndNeedsAState() throws Exception {
        Activity login = logIn("shipper");
        Activity checkout = openCheckout(login, backend.auctionIds("default_auctions").get(0), 1);
        waitVisible(checkout, R.id.content);
        fillNewCard(checkout, "4111111111111111", "123");

        type(checkout, R.id.shipping_first_name, "Ann");
        // Only the first name is filled, so the first empty field, last name, takes focus and
        // shows an error.
        click(checkout, R.id.cc_complete_purchase_button);
        View lastName = checkout.findViewById(R.id.shipping_last_name);
        assertTrue(lastName.isFocused());
        assertTrue(((android.widget.EditText) lastName).getError() != null);

        fillShipping(checkout);
        click(checkout, R.id.cc_complete_purchase_button);
        // Every text field is filled but no state is picked, so the form shows a dialog instead of
        // paying.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please select the state to ship to.", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());

        AppDriver.settle(500);
        // A short wait so that any payment request would already have been recorded.
        assertNull("nothing was paid", backend.lastPayment());
    }
}
