/*
 * Exercises BuyMoreBidsDialogFragment, which BattleActivity shows under
 * BuyMoreBidsDialogFragment.TAG when a user with zero bids taps bid. openOffer seeds the user,
 * opens the first open auction, waits for its title, taps bid and returns the dialog's root view.
 * The battle field keeps the activity so that dialog() can look the fragment up again later. The
 * tests cover a card purchase whose receipt replaces the offer inside the dialog, a declined
 * payment and a payment that fails confirmation, and the offer shown to a user without a saved
 * card.
 */
package com.valderix.ui.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.preferences.AppPreferences;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.BattleActivity;
import com.valderix.ui.BuyBidsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The one-tap buy-more-bids dialog, opened by tapping bid on the auction screen with no bids left. */
@RunWith(RobolectricTestRunner.class)
public class BuyMoreBidsTest {
    private BackendServer backend;
    /**
     * Set by openOffer; dialog() and the later lookups depend on it, so every test calls openOffer
     * first.
     */
    private FragmentActivity battle;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(backend);
    }

    /** Logs a user with no bids in (with a saved card when asked), taps bid on an auction and returns the offer. */
    private View openOffer(String username, boolean withCard) throws Exception {
        backend.createUser(username, username + "@example.com", "secret1");
        backend.setBids(username, 0);
        if (withCard) backend.addCard(username, "4111111111111111");
        AppDriver.logIn(username, "secret1");

        // Uses the first id in the backend's open_auctions list, so at least one open auction must
        // exist.
        int auctionId = backend.auctionIds("open_auctions").get(0);
        battle = (FragmentActivity) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), BattleActivity.class)
                .putExtra("auctionId", auctionId));
        // The title view can exist before its text is bound; waiting for non-empty text ensures
        // the auction has loaded before bid is tapped.
        AppDriver.idleUntil("the auction", () -> battle.findViewById(R.id.auction_card_title) != null
                && ((TextView) battle.findViewById(R.id.auction_card_title)).length() > 0, 10000);
        battle.findViewById(R.id.auction_bid_button).performClick();
        // The fragment is found before its view is created, so both must be non-null before the
        // view is returned.
        AppDriver.idleUntil("the offer", () -> dialog() != null && dialog().getView() != null, 10000);
        return dialog().getView();
    }

    private BuyMoreBidsDialogFragment dialog() {
        return (BuyMoreBidsDialogFragment) battle.getSupportFragmentManager().findFragmentByTag(BuyMoreBidsDialogFragment.TAG);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void storedCardPaysOfferAndShowsReceiptInDialog() throws Exception {
        View offer = openOffer("onetap", true);
        // The offer after an explicit bid tap is 100 bids for $59.99.
        assertEquals("100", text(offer, R.id.bids));
        // $59.99 / 100 bids = 0.5999, shown rounded as 60 followed by the cent sign.
        assertEquals("60\u00a2 per bid", text(offer, R.id.price_per_bid));
        assertEquals("$59.99", text(offer, R.id.total_price));
        Button card = offer.findViewById(R.id.credit_card_button);
        assertEquals("Buy with visa ending in 1111", card.getText().toString());
        // With a saved card, the card button is offered and the paypal button is hidden; the last
        // test checks the reverse.
        assertFalse(offer.findViewById(R.id.paypal_button).isShown());
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        // A token is stored and committed before paying; the final assertion expects the purchase
        // to have replaced it.
        preferences.setCardToken("token");
        preferences.commit();

        backend.setBillingPays(true);
        card.performClick();
        // The receipt views appear inside the same dialog root, while main_purchase_container is
        // hidden.
        AppDriver.idleUntil("the receipt", () -> offer.findViewById(R.id.item_name) != null, 10000);
        assertEquals("Item: 100 Bids", text(offer, R.id.item_name));
        assertEquals("Total paid: $59.99", text(offer, R.id.total));
        assertEquals("Purchase completed!", text(offer, R.id.dialog_title));
        assertTrue(offer.findViewById(R.id.ok_button).isShown());
        assertFalse(offer.findViewById(R.id.main_purchase_container).isShown());
        assertEquals(100, backend.bidsOf("onetap"));
        // Reads the preferences file directly by the name AppPreferences reports, so the check
        // sees the value actually written there.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences(preferences.getPreferencesName(), 0)
                .getString("card_token", null));
    }

    @Test
    public void declinedAndUnconfirmedPaymentsAreReported() throws Exception {
        View offer = openOffer("declined", true);
        // Billing is left unset, so the tap is declined and the offer stays visible for another
        // attempt.
        offer.findViewById(R.id.credit_card_button).performClick();
        AppDriver.idleUntil("the error", () -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("Payment declined.", ShadowToast.getTextOfLatestToast());
        assertTrue(offer.findViewById(R.id.main_purchase_container).isShown());

        // The card went away since the offer was made: the answer confirms no payment.
        backend.removeCard("declined", backend.cardIds("declined").get(0));
        offer.findViewById(R.id.credit_card_button).performClick();
        AppDriver.idleUntil("the confirm-failed dialog",
                () -> dialog().getChildFragmentManager().findFragmentByTag("payment_confirm_failed") != null, 10000);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This card is not saved.", ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
        // Neither attempt added bids.
        assertEquals(0, backend.bidsOf("declined"));
    }

    @Test
    public void withoutCardOfferIsPayPalAndMoreOptionsOpensBuyBids() throws Exception {
        View offer = openOffer("paypal", false);
        assertTrue(offer.findViewById(R.id.paypal_button).isShown());
        assertFalse(offer.findViewById(R.id.credit_card_button).isShown());

        // more_options_button leaves the offer for the full BuyBidsActivity.
        offer.findViewById(R.id.more_options_button).performClick();
        assertEquals(BuyBidsActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
    }
}
