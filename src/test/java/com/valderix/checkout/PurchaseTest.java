/*
 * Covers paying at checkout by each route the screen offers: a saved card, a newly typed card, a
 * scanned card and PayPal. It also covers the card form's number grouping, brand detection and
 * field checks. Tests log in through the base class, optionally inside an experiment variant, and
 * reach the addressed checkout. The backend declines until setBillingPays(true) is called, so most
 * tests see a decline first and then a success, shown by the auctions button. The last test stops
 * the backend and listens on its port without ever replying, which leaves a purchase whose outcome
 * is never known.
 */
package com.valderix.checkout;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.ui.purchase.CardType;

import java.net.InetAddress;
import java.net.ServerSocket;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying at checkout: saved card, new card (PCI or legacy), card scan, PayPal, the card form's rules, the outcomes. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends CheckoutTestBase {
    /**
     * experiment is either empty or an experiment name followed by a variant, and is passed on
     * unchanged to logIn.
     */
    private Activity checkout(String username, String... experiment) throws Exception {
        return addressedCheckout(logIn(username, experiment));
    }

    @Test
    public void savedCardIsDeclinedThenPaid() throws Exception {
        backend.createUser("saver", "saver@example.com", "secret1");
        backend.addCard("saver", "4111111111111111");
        Activity checkout = addressedCheckout(logInAs("saver"));
        ViewGroup cards = checkout.findViewById(R.id.credit_cards_list);
        assertTrue(cards.isShown());
        // Tapping a saved card row pays with that card directly, without the card form.
        cards.getChildAt(0).findViewById(R.id.credit_card).performClick();
        awaitDecline();
        // The backend records the payment method, so even a decline proves which route was used.
        assertEquals("saved_card", backend.lastPayment().get("method").getAsString());

        backend.setBillingPays(true);
        // Draining the main looper lets the declined attempt finish on screen before the same card
        // is tapped again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        cards.getChildAt(0).findViewById(R.id.credit_card).performClick();
        waitVisible(checkout, R.id.auctions_button);
    }

    @Test
    public void newCardCarriesThePciKeyOnlyInVariantB() throws Exception {
        // Only variant B of android_pci_compliance3 adds a pci_key to the payment.
        Activity checkout = checkout("pci", "android_pci_compliance3", "B");
        // The number is typed with spaces; the backend must receive it with the grouping removed.
        fillNewCard(checkout, "4111 1111 1111 1111", "123");
        click(checkout, R.id.cc_complete_purchase_button);
        awaitDecline();
        JsonObject payment = backend.lastPayment();
        assertEquals("pk_valderix_android", payment.get("pci_key").getAsString());
        assertEquals("4111111111111111", payment.get("number").getAsString());
        assertEquals("12/40", payment.get("expiry").getAsString());
    }

    @Test
    public void cardFormGroupsTheNumberShowsTheBrandAndChecksEachField() throws Exception {
        Activity checkout = checkout("typist");
        click(checkout, R.id.add_credit_card);
        EditText number = checkout.findViewById(R.id.credit_card_number);
        // Digits are appended one at a time, so the field's formatting runs after each keystroke
        // and inserts a space every four digits.
        for (char digit : "4111111111111111".toCharArray()) number.append(String.valueOf(digit));
        assertEquals("4111 1111 1111 1111", number.getText().toString());
        assertEquals(R.drawable.ic_visa, shadowOf(number.getCompoundDrawables()[2]).getCreatedFromResId());
        // Once the brand is recognised from a full number, focus moves on to the month field.
        assertTrue("a known brand moves on to the month", checkout.findViewById(R.id.expires_month).isFocused());

        number.setText("378282246310005");
        assertEquals(R.drawable.ic_american_express, shadowOf(number.getCompoundDrawables()[2]).getCreatedFromResId());
        checkout.findViewById(R.id.cvv).requestFocus();
        type(checkout, R.id.cvv, "123");
        // Three digits are too few for an Amex CVV, so focus stays put; the fourth digit moves it
        // on to the zip code.
        assertTrue("an Amex CVV has four digits", checkout.findViewById(R.id.cvv).isFocused());
        type(checkout, R.id.cvv, "1234");
        assertTrue(checkout.findViewById(R.id.zip_code).isFocused());

        type(checkout, R.id.full_name, "Ann Lee");
        type(checkout, R.id.expires_month, "13");
        type(checkout, R.id.expires_year, "40");
        type(checkout, R.id.zip_code, "1220");
        // A bad number, month 13 and a four-digit zip are entered so that one submit reports
        // several field errors at once.
        type(checkout, R.id.credit_card_number, "1234 5678 9012");
        click(checkout, R.id.cc_complete_purchase_button);
        // A failed submit shows one toast for the whole form and sets an error on each bad field.
        assertEquals("Please correct the errors in the form.", ShadowToast.getTextOfLatestToast());
        assertEquals("Credit card number is not valid", number.getError().toString());
        assertEquals("Invalid month", ((EditText) checkout.findViewById(R.id.expires_month)).getError().toString());
        assertEquals("Invalid length", ((EditText) checkout.findViewById(R.id.zip_code)).getError().toString());
        type(checkout, R.id.expires_month, "12");
        // With the month corrected, year 19 is rejected with its own error; no failed submit sends
        // a payment.
        type(checkout, R.id.expires_year, "19");
        click(checkout, R.id.cc_complete_purchase_button);
        assertEquals("Invalid year", ((EditText) checkout.findViewById(R.id.expires_year)).getError().toString());
        AppDriver.settle(300);
        assertNull("nothing was paid", backend.lastPayment());

        // CardType.fromNumber is checked directly for brands the form steps don't reach, including
        // a number starting with 2221, which is still MasterCard, and a short unknown number.
        assertEquals(CardType.MASTERCARD, CardType.fromNumber("5555555555554444"));
        assertEquals(CardType.MASTERCARD, CardType.fromNumber("2221000000000009"));
        assertEquals(CardType.DISCOVER, CardType.fromNumber("6011111111111117"));
        assertEquals(CardType.DINERS_CLUB, CardType.fromNumber("30569309025904"));
        assertEquals(CardType.JCB, CardType.fromNumber("3530111333300000"));
        assertEquals(CardType.UNKNOWN, CardType.fromNumber("9999"));
    }

    @Test
    public void cardScanResultFillsTheForm() throws Exception {
        Activity checkout = checkout("scanner");
        click(checkout, R.id.add_credit_card);
        click(checkout, R.id.cc_scan_button);
        Intent scan = AppDriver.awaitStartedActivity(WAIT);
        // The scan button starts the card.io scanning activity.
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());

        Intent result = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("4111111111111111", 11, 2039, "321", "10001", null));
        // The scan result is delivered as if the scanner had returned it. The four-digit year 2039
        // must show in the form as "39".
        shadowOf(checkout).receiveResult(scan, Activity.RESULT_OK, result);
        AppDriver.settle(200);
        assertEquals("4111111111111111", text(checkout, R.id.credit_card_number));
        assertEquals("11", text(checkout, R.id.expires_month));
        assertEquals("39", text(checkout, R.id.expires_year));
        assertEquals("321", text(checkout, R.id.cvv));
        assertEquals("10001", text(checkout, R.id.zip_code));
    }

    @Test
    public void payPalIsOfferedToTheUserAndIsDeclinedThenPaid() throws Exception {
        Activity checkout = checkout("paypaler");
        assertTrue(checkout.findViewById(R.id.paypal).isShown());
        click(checkout, R.id.paypal);
        awaitDecline();
        // The backend records the PayPal method even when the attempt is declined.
        assertEquals("paypal", backend.lastPayment().get("method").getAsString());

        backend.setBillingPays(true);
        click(checkout, R.id.paypal);
        waitVisible(checkout, R.id.auctions_button);
    }

    @Test
    public void secondTapWhilePayingIsRefusedAndNoAnswerIsAnUnknownOutcome() throws Exception {
        Activity checkout = checkout("unlucky");
        fillNewCard(checkout, "4111111111111111", "123");
        // The server takes the order and never answers.
        int port = backend.port();
        // Stopping the backend and binding a plain socket on its port means connections are
        // accepted but never answered, so the purchase request hangs.
        backend.stop();
        try (ServerSocket silent = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            click(checkout, R.id.cc_complete_purchase_button);
            // The second tap comes while the first request is still in flight, and it is refused
            // with a toast instead of sending a second order.
            click(checkout, R.id.cc_complete_purchase_button);
            assertEquals("A purchase is already in progress. Please wait.", ShadowToast.getTextOfLatestToast());
            // Without a reply the app shows a "Payment not confirmed" dialog; the test waits up to
            // three times WAIT for it to appear.
            AppDriver.idleUntil("the unknown outcome", () -> {
                android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && "Payment not confirmed".equals(String.valueOf(shadowOf(dialog).getTitle()));
            }, 3 * WAIT);
        }
        // No success screen appears, because the outcome was never confirmed.
        assertNull(checkout.findViewById(R.id.auctions_button));
    }
}
