/*
 * Checks the product tabs below the auction overview against a stub backend: the HTML description,
 * the reviews list with its summary and thumbs, and writing a review after a won auction. The
 * description and reviews tabs are added after a delay and get the auction with its next update.
 * So the waits move the main looper's clock forward by 200 ms inside their conditions. shouldShow
 * is also tested on its own, on a fragment created without an activity. openBattle logs in and
 * builds BattleActivity through setup; passing null keeps the stored sign-in, which the thumbs
 * test uses to reopen the screen and find its choices kept.
 */
package com.valderix.ui.battle;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.BattleActivity;
import com.valderix.ui.view.feedback.ProductReviewGeneralView;
import com.valderix.ui.view.feedback.ProductReviewView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product tabs under the auction: its description; the reviews with their summary and thumbs; writing a review on a won auction. */
@RunWith(RobolectricTestRunner.class)
public class ProductTabsTest {
    /**
     * Reviews are added to PRODUCT and read on AUCTION's screen, so these tests depend on the
     * backend's seeded data linking the two.
     */
    private static final int AUCTION = 1001;
    private static final int PRODUCT = 201;
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(backend);
    }

    @Test
    public void descriptionShowsAfterDelayWithStyleAndScript() {
        backend.createUser("reader", "reader@example.com", "secret1");
        Activity battle = openBattle("reader", AUCTION);
        // The description view does not exist before the tab's delay has passed.
        assertNull(battle.findViewById(R.id.product_description));

        // Moves the looper forward by exactly the configured delay resource, so the tab is
        // attached but may not have its content yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(battle.getResources().getInteger(R.integer.battle_delay_showing_description)));
        WebView description = (WebView) battle.findViewById(R.id.product_description);
        // the tab gets the auction with its next update
        AppDriver.idleUntil("the description", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(description).getLastLoadDataWithBaseURL() != null;
        }, 10000);
        // loaded as is, so the '#' of the colours does not end the page
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(description).getLastLoadDataWithBaseURL();
        assertTrue(data.data.contains("background: #ffffff"));
        // The indices check the order of the page: the style block at position 0, then the product
        // text, then the fluidvids script, then its init call.
        int style = data.data.indexOf("<style>");
        int text = data.data.indexOf("<p><b>Tablet 10 inch 64 GB</b></p>");
        int script = data.data.indexOf("var fluidvids=");
        int init = data.data.indexOf("fluidvids.init({");
        assertTrue(data.data, style == 0 && style < text && text < script && script < init);
        // JavaScript must be on for the embedded script to run.
        assertTrue(description.getSettings().getJavaScriptEnabled());
        assertTrue(description.isShown());
    }

    @Test
    public void emptyDescriptionIsHidden() {
        // An empty description for this auction should leave the container with one hidden child.
        backend.setDescription(1002, "");
        backend.createUser("reader", "reader@example.com", "secret1");
        Activity battle = openBattle("reader", 1002);
        ViewGroup container = (ViewGroup) battle.findViewById(R.id.auction_product_description);
        AppDriver.idleUntil("the empty description hidden", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return container.getChildCount() == 1 && container.getChildAt(0).getVisibility() == View.GONE;
        }, 10000);
    }

    @Test
    public void descriptionShownWhileLoadingOrWhenNotEmpty() {
        BattleTabFragment tab = BattleProductDescriptionFragment.createFragment();
        Auction auction = new Auction();
        // A fresh Auction has not loaded its details, so the tab shows. With details loaded and an
        // empty description it hides, and a non-empty description shows it again.
        assertTrue(tab.shouldShow(auction));
        auction.detailsLoaded = true;
        auction.description = "";
        assertFalse(tab.shouldShow(auction));
        auction.description = "<p>New</p>";
        assertTrue(tab.shouldShow(auction));
    }

    @Test
    public void reviewsShowSummaryAndThumbsAreKept() {
        backend.createUser("anna", "anna@example.com", "secret1");
        backend.createUser("ben", "ben@example.com", "secret1");
        backend.createUser("viewer", "viewer@example.com", "secret1");
        // Each review has four ratings, and the first is the shipping rating. Shipping averages
        // (5+3)/2 = 4.0. All eight ratings average 26/8 = 3.25, shown as "3.3". The second
        // reviewer's total is (3+2+3+2)/4 = 2.5.
        backend.addReview("anna", PRODUCT, 5, 4, 3, 4, "Arrived fast, works well.");
        backend.addReview("ben", PRODUCT, 3, 2, 3, 2, "Box was dented a bit.");
        Activity battle = openBattle("viewer", AUCTION);

        ViewGroup list = reviewList(battle, 2);
        ProductReviewGeneralView general = (ProductReviewGeneralView) list.getChildAt(0);
        assertEquals(4.0f, ((RatingBar) general.findViewById(R.id.shipping_rating_bar)).getRating(), 0.01);
        assertEquals("3.3", ((TextView) general.findViewById(R.id.general_rating_text)).getText().toString());
        assertEquals("2 reviews", ((TextView) general.findViewById(R.id.reviews_count_text)).getText().toString());
        // Child 0 is the summary and the newest review comes next, so the later review is at index
        // 1.
        ProductReviewView newest = (ProductReviewView) list.getChildAt(1);
        assertEquals("Box was dented a bit.", ((TextView) newest.findViewById(R.id.review_message)).getText().toString());
        assertEquals(2.5f, ((RatingBar) newest.findViewById(R.id.total_rating_bar)).getRating(), 0.01);

        // A thumbs up on the first review, and thumbs down twice on the second, which clears it
        // again. Each click gets 500 ms to reach the backend before the screen is closed.
        newest.findViewById(R.id.thumbs_up).performClick();
        AppDriver.settle(500);
        View down = list.getChildAt(2).findViewById(R.id.thumbs_down);
        down.performClick();
        AppDriver.settle(500);
        down.performClick();
        AppDriver.settle(500);
        battle.finish();

        // Reopened with the stored sign-in; the first review keeps THUMB_UP and the second is back
        // to NONE.
        ViewGroup again = reviewList(openBattle(null, AUCTION), 2);
        assertEquals(ProductReviewView.Thumbs.THUMB_UP, ((ProductReviewView) again.getChildAt(1)).getSelectedThumbs());
        assertEquals(ProductReviewView.Thumbs.NONE, ((ProductReviewView) again.getChildAt(2)).getSelectedThumbs());
    }

    @Test
    public void writeReviewOnWonAuction() {
        backend.createUser("winner", "winner@example.com", "secret1");
        backend.setWinner(AUCTION, "winner", true);
        Activity battle = openBattle("winner", AUCTION);
        View card = battle.findViewById(R.id.review_card);
        AppDriver.idleUntil("the review card", () -> card.getVisibility() == View.VISIBLE, 10000);
        EditText text = (EditText) battle.findViewById(R.id.reviewEditText);
        TextView counter = (TextView) battle.findViewById(R.id.reviewCharCount);
        View submit = battle.findViewById(R.id.submitReviewButton);
        View disabledSubmit = battle.findViewById(R.id.disabledSubmitReview);

        // Every rating and ten characters are needed before the submit button shows.
        text.setText("Too short");
        // Under ten characters the counter shows a minimum-length hint instead of a count.
        assertEquals("At least 10 characters", counter.getText().toString());
        for (int id : new int[]{R.id.shippingRating, R.id.packagingRating, R.id.qualityRating}) {
            ((RatingBar) battle.findViewById(id)).setRating(4);
        }
        text.setText("Great tablet, fast.");
        // The 19-character text is counted against the 2000 limit, but with the description rating
        // still unset the submit button stays disabled.
        assertEquals("19 / 2000", counter.getText().toString());
        assertEquals(View.VISIBLE, disabledSubmit.getVisibility());
        assertEquals(View.GONE, submit.getVisibility());
        ((RatingBar) battle.findViewById(R.id.descriptionRating)).setRating(5);
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals(View.GONE, disabledSubmit.getVisibility());

        // Submitting locks the fields and shows the bids-added notice; the backend's bid count for
        // the winner is checked as well.
        submit.performClick();
        AppDriver.idleUntil("the review fields to lock", () -> !text.isEnabled(), 10000);
        assertEquals(View.VISIBLE, battle.findViewById(R.id.reviewBidsAdded).getVisibility());
        assertEquals(12, backend.bidsOf("winner"));
        // One review plus the summary; the new review is at index 1.
        ViewGroup list = reviewList(battle, 1);
        assertEquals("Great tablet, fast.", ((TextView) list.getChildAt(1).findViewById(R.id.review_message)).getText().toString());

        // The edit button unlocks the text field again and hides itself.
        battle.findViewById(R.id.editReviewButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.isEnabled());
        assertEquals(View.GONE, battle.findViewById(R.id.editReviewButton).getVisibility());
    }

    /** Logs in (null: keeps the stored sign-in), then opens the auction. */
    private Activity openBattle(String username, int auctionId) {
        if (username != null) AppDriver.logIn(username, "secret1");
        Activity from = Robolectric.buildActivity(Activity.class).get();
        return Robolectric.buildActivity(BattleActivity.class, BattleActivity.createBattleIntent(from, auctionId)).setup().get();
    }

    /** The reviews tab's list once it holds the summary and this many reviews. */
    private static ViewGroup reviewList(Activity battle, int reviews) {
        // the tabs below the overview are added after a delay of their own and get the auction with its next update
        AppDriver.idleUntil("the reviews tab", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            ViewGroup list = (ViewGroup) battle.findViewById(R.id.product_reviews);
            // One extra child for the summary at index 0.
            return list != null && list.getChildCount() == reviews + 1;
        }, 10000);
        return (ViewGroup) battle.findViewById(R.id.product_reviews);
    }
}
