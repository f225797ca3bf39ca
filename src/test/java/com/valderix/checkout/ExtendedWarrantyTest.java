/*
 * Exercises the extended warranty offer at checkout under each variant of the extended_warranty
 * experiment, with one test per variant. Each test logs in a new user placed in that variant and
 * reaches the addressed checkout through the base class. It then drives the plan spinner, the pay
 * button or the modal dialog, and checks the totals, the receipt line and whether the backend
 * recorded a payment.
 */
package com.valderix.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.valderix.AppDriver;
import com.valderix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The extended warranty offer in each variant of experiment extended_warranty. */
@RunWith(RobolectricTestRunner.class)
public class ExtendedWarrantyTest extends CheckoutTestBase {
    /**
     * Builds the username from the variant, so "opt_in" logs in as "w_opt_in" and each test gets
     * its own user, then returns the checkout reached after the address step.
     */
    private Activity checkout(String variant) throws Exception {
        return addressedCheckout(logIn("w_" + variant, "extended_warranty", variant));
    }

    @Test
    public void optOutPreselectsThePlanAndTheTotalsAndReceiptFollowTheChoice() throws Exception {
        Activity checkout = checkout("opt_out");
        waitVisible(checkout, R.id.checkout_extended_warranty_price);
        Spinner plans = checkout.findViewById(R.id.checkout_extended_warranty_spinner);
        // In the opt-out variant, position 0 of the spinner is the plan, so the plan counts as
        // chosen without any tap.
        assertEquals(0, plans.getSelectedItemPosition());
        double warranty = dollars(text(checkout, R.id.checkout_extended_warranty_price));
        // withPlan is the total with the preselected plan; it is the reference both for dropping
        // the plan and for the final receipt.
        double withPlan = dollars(text(checkout, R.id.checkout_total));

        plans.setSelection(1);
        // The total is recomputed asynchronously, so the test waits for it to move away from
        // withPlan before reading it. For example, a 100.00 total with a 20.00 plan must become
        // 80.00.
        AppDriver.idleUntil("the total without the plan", () -> dollars(text(checkout, R.id.checkout_total)) != withPlan, WAIT);
        assertEquals(withPlan - warranty, dollars(text(checkout, R.id.checkout_total)), 0.001);
        plans.setSelection(0);
        // Reselecting the plan must restore exactly the earlier total, so the receipt can later be
        // compared against the same value.
        AppDriver.idleUntil("the total with the plan", () -> dollars(text(checkout, R.id.checkout_total)) == withPlan, WAIT);

        click(checkout, R.id.extended_warranty_read_more_button);
        Intent terms = AppDriver.awaitStartedActivity(WAIT);
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // The read-more button opens the terms as a view intent whose URL ends in the warranty
        // terms path.
        assertTrue(terms.getDataString().endsWith("/mobile/warranty-terms"));

        // Billing is set to accept only now, so this purchase goes through to the screen with the
        // auctions button.
        backend.setBillingPays(true);
        fillNewCard(checkout, "4111111111111111", "123");
        click(checkout, R.id.cc_complete_purchase_button);
        waitVisible(checkout, R.id.auctions_button);
        assertEquals(withPlan, dollars(text(checkout, R.id.total)), 0.001);
        // The receipt names the chosen plan, and the charged total already included it.
        assertEquals("Extended warranty: 2-year extended warranty", text(checkout, R.id.extended_warranty));
    }

    @Test
    public void optInRefusesToPayUntilAPlanIsChosen() throws Exception {
        Activity checkout = checkout("opt_in");
        // Opt-in starts with no plan chosen, so pressing pay must show a toast and send nothing.
        waitVisible(checkout, R.id.checkout_extended_warranty_spinner);
        fillNewCard(checkout, "4111111111111111", "123");
        click(checkout, R.id.cc_complete_purchase_button);
        assertEquals("Select a warranty plan", ShadowToast.getTextOfLatestToast());
        // Settling gives any request that was sent time to reach the backend before the test
        // checks that none arrived.
        AppDriver.settle(300);
        assertNull("nothing was paid", backend.lastPayment());

        ((Spinner) checkout.findViewById(R.id.checkout_extended_warranty_spinner)).setSelection(2);
        // With a plan picked, the purchase is attempted; billing was not set to pay, so the
        // attempt ends in a decline.
        click(checkout, R.id.cc_complete_purchase_button);
        awaitDecline();
    }

    @Test
    public void optInModalAsksWhenPaying() throws Exception {
        Activity checkout = checkout("opt_in_modal");
        AppDriver.settle(500);
        // In the modal variant, no spinner is shown on the checkout; the offer appears only once
        // pay is pressed.
        assertTrue(!checkout.findViewById(R.id.checkout_extended_warranty_spinner).isShown());
        backend.setBillingPays(true);
        fillNewCard(checkout, "4111111111111111", "123");
        click(checkout, R.id.cc_complete_purchase_button);
        AppDriver.settle(300);
        AlertDialog modal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2-year extended warranty", org.robolectric.Shadows.shadowOf(modal).getTitle().toString());
        // The payment waits on the dialog: nothing reaches the backend until an answer is given.
        assertNull("no order before the answer", backend.lastPayment());
        // Accepting adds the plan and lets the payment continue to the receipt.
        modal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitVisible(checkout, R.id.auctions_button);
        assertEquals("Extended warranty: 2-year extended warranty", text(checkout, R.id.extended_warranty));
    }

    @Test
    public void controlOffersNoWarranty() throws Exception {
        Activity checkout = checkout("control");
        AppDriver.settle(500);
        // In control the spinner is absent from the view tree altogether, not merely hidden.
        assertNull(checkout.findViewById(R.id.checkout_extended_warranty_spinner));
    }
}
