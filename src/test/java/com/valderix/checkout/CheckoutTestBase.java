/*
 * Shared setup and steps for checkout tests. Each test gets a new BackendServer. A user is created
 * and logged in, and checkout is started through CheckoutActivity.startCheckout, whose started
 * intent is then opened. Fields are filled by view id. Helpers that wait poll through
 * AppDriver.idleUntil with WAIT, so a checkout that never shows the expected view, price or toast
 * fails after that time. Subclasses use the backend field directly to create users, pick auctions
 * and inspect payments.
 */
package com.valderix.checkout;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.order.model.UsState;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.CheckoutActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What a logged-in user does at checkout; each checkout test runs against its own backend stand-in. */
abstract class CheckoutTestBase {
    /**
     * Milliseconds, used as the limit for every wait in checkout tests.
     */
    static final long WAIT = 15000;
    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(backend);
    }

    /** Signs a new user up on the stand-in (in the experiment variants given as name, variant pairs) and logs in. */
    Activity logIn(String username, String... experiment) throws Exception {
        backend.createUser(username, username + "@example.com", "secret1");
        // Arguments are read in name and variant pairs, and all experiments are set before the
        // login.
        for (int i = 0; i < experiment.length; i += 2) backend.setExperiment(username, experiment[i], experiment[i + 1]);
        return logInAs(username);
    }

    /** Logs in through the login screen; returns an activity to start the next screens from. */
    static Activity logInAs(String username) throws Exception {
        AppDriver.logIn(username, "secret1");
        // Built but not set up; it only serves as a Context from which to start checkout and other
        // screens.
        return Robolectric.buildActivity(Activity.class).get();
    }

    /** Starts the checkout as the auction screen does (type 1 buy it now, 2 won auction). */
    static Activity openCheckout(Activity from, int auctionId, int type) throws Exception {
        CheckoutActivity.startCheckout(from, auctionId, type);
        // startCheckout starts the activity. The started intent is then awaited and opened, so the
        // test holds the live CheckoutActivity.
        return AppDriver.open(AppDriver.awaitStartedActivity(WAIT));
    }

    /** A tap as ButterKnife's debounced listeners take it: the looper runs first, so the previous tap is done. */
    static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitVisible(Activity activity, int id) {
        // Checks for null because the view may not be inflated yet. isShown also requires every
        // ancestor to be visible.
        AppDriver.idleUntil("view " + id, () -> {
            View view = activity.findViewById(id);
            return view != null && view.isShown();
        }, WAIT);
    }

    static void fillShipping(Activity checkout) {
        type(checkout, R.id.shipping_first_name, "Ann");
        type(checkout, R.id.shipping_last_name, "Lee");
        type(checkout, R.id.shipping_street, "1 Main St");
        type(checkout, R.id.shipping_city, "Albany");
        type(checkout, R.id.shipping_zip, "12207");
        type(checkout, R.id.shipping_phone, "5185550100");
    }

    /** Picks a state and waits until its prices are shown. */
    static void pickState(Activity checkout, UsState state) {
        TextView tax = checkout.findViewById(R.id.checkout_sales_tax);
        // Cleared first so the wait cannot pass on the previous state's tax. It ends only when the
        // new state's tax text has been set.
        tax.setText("");
        ((Spinner) checkout.findViewById(R.id.shipping_state)).setSelection(state.id);
        AppDriver.idleUntil("state prices", () -> tax.getText().length() > 0, WAIT);
    }

    /** A buy-it-now checkout with the address filled in and New York picked. */
    Activity addressedCheckout(Activity login) throws Exception {
        Activity checkout = openCheckout(login, backend.auctionIds("default_auctions").get(0), 1);
        waitVisible(checkout, R.id.content);
        fillShipping(checkout);
        pickState(checkout, UsState.NEW_YORK);
        return checkout;
    }

    /** Opens the new-card form and fills it with a valid card. */
    static void fillNewCard(Activity checkout, String number, String cvv) {
        // Uses click so the main looper idles before the add-card tap, and an earlier tap is
        // finished.
        click(checkout, R.id.add_credit_card);
        type(checkout, R.id.full_name, "Ann Lee");
        type(checkout, R.id.credit_card_number, number);
        type(checkout, R.id.expires_month, "12");
        type(checkout, R.id.expires_year, "40");
        type(checkout, R.id.cvv, cvv);
        type(checkout, R.id.zip_code, "12207");
    }

    /** The billing stand-in's decline, as the checkout shows it. */
    static void awaitDecline() {
        // Matches the toast text exactly, so any other toast keeps the wait going until WAIT runs
        // out.
        AppDriver.idleUntil("the decline", () -> "Payment declined.".equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    static double dollars(String text) {
        // Keeps only digits and points, so "$1,234.50" parses as 1234.5. Text with no digits, such
        // as "FREE", leaves an empty string and throws NumberFormatException, which is why callers
        // check for "FREE" first.
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }
}
