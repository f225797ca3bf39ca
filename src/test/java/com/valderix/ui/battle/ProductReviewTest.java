package com.valderix.ui.battle;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.BattleActivity;
import com.valderix.ui.auth.presentation.LoginActivity;
import com.valderix.ui.view.feedback.ProductReviewGeneralView;
import com.valderix.ui.view.feedback.ProductReviewView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reviews under the auction: the list with its summary and thumbs, and writing a review on a won auction. */
@RunWith(RobolectricTestRunner.class)
public class ProductReviewTest {
    private static final int AUCTION = 1001;
    private static final int PRODUCT = 201;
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
    public void reviewsShowSummaryAndThumbsAreKept() {
        backend.createUser("anna", "anna@example.com", "secret1");
        backend.createUser("ben", "ben@example.com", "secret1");
        backend.addReview("anna", PRODUCT, 5, 4, 3, 4, "Arrived fast, works well.");
        backend.addReview("ben", PRODUCT, 3, 2, 3, 2, "Box was dented a bit.");
        Activity battle = openBattle("viewer");

        ViewGroup list = reviewList(battle, 2);
        ProductReviewGeneralView general = (ProductReviewGeneralView) list.getChildAt(0);
        assertEquals(4.0f, ((RatingBar) general.findViewById(R.id.shipping_rating_bar)).getRating(), 0.01);
        assertEquals("3.3", ((TextView) general.findViewById(R.id.general_rating_text)).getText().toString());
        assertEquals("2 reviews", ((TextView) general.findViewById(R.id.reviews_count_text)).getText().toString());
        ProductReviewView newest = (ProductReviewView) list.getChildAt(1);
        assertEquals("ben", ((TextView) newest.findViewById(R.id.user_name_text_view)).getText().toString());
        assertEquals("Box was dented a bit.", ((TextView) newest.findViewById(R.id.review_message)).getText().toString());
        assertEquals(2.5f, ((RatingBar) newest.findViewById(R.id.total_rating_bar)).getRating(), 0.01);

        newest.findViewById(R.id.thumbs_up).performClick();
        View down = list.getChildAt(2).findViewById(R.id.thumbs_down);
        down.performClick();
        AppDriver.settle(500);
        down.performClick();
        AppDriver.settle(500);
        battle.finish();

        ViewGroup again = reviewList(openBattle(null), 2);
        assertEquals(ProductReviewView.Thumbs.THUMB_UP, ((ProductReviewView) again.getChildAt(1)).getSelectedThumbs());
        assertEquals(ProductReviewView.Thumbs.NONE, ((ProductReviewView) again.getChildAt(2)).getSelectedThumbs());
    }

    @Test
    public void writeReviewOnWonAuction() {
        backend.createUser("winner", "winner@example.com", "secret1");
        backend.setWinner(AUCTION, "winner", true);
        Activity battle = openBattleAs("winner");
        View card = battle.findViewById(R.id.review_card);
        AppDriver.idleUntil("the review card", () -> card.getVisibility() == View.VISIBLE, 10000);
        EditText text = (EditText) battle.findViewById(R.id.reviewEditText);
        TextView counter = (TextView) battle.findViewById(R.id.reviewCharCount);
        View submit = battle.findViewById(R.id.submitReviewButton);
        View disabledSubmit = battle.findViewById(R.id.disabledSubmitReview);

        // Every rating and ten characters are needed before the submit button shows.
        text.setText("Too short");
        assertEquals("At least 10 characters", counter.getText().toString());
        for (int id : new int[]{R.id.shippingRating, R.id.packagingRating, R.id.qualityRating}) {
            ((RatingBar) battle.findViewById(id)).setRating(4);
        }
        text.setText("Great tablet, fast.");
        assertEquals("19 / 2000", counter.getText().toString());
        assertEquals(View.VISIBLE, disabledSubmit.getVisibility());
        assertEquals(View.GONE, submit.getVisibility());
        ((RatingBar) battle.findViewById(R.id.descriptionRating)).setRating(5);
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals(View.GONE, disabledSubmit.getVisibility());

        submit.performClick();
        AppDriver.idleUntil("the review fields to lock", () -> !text.isEnabled(), 10000);
        assertEquals(View.VISIBLE, battle.findViewById(R.id.reviewBidsAdded).getVisibility());
        assertEquals(12, backend.bidsOf("winner"));
        ViewGroup list = reviewList(battle, 1);
        assertEquals("Great tablet, fast.", ((TextView) list.getChildAt(1).findViewById(R.id.review_message)).getText().toString());

        battle.findViewById(R.id.editReviewButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.isEnabled());
        assertTrue(battle.findViewById(R.id.shippingRating).isEnabled());
        assertEquals(View.GONE, battle.findViewById(R.id.editReviewButton).getVisibility());
        text.setText("Great tablet, fast. Edited.");
        submit.performClick();
        AppDriver.idleUntil("the edit to be saved", () -> !text.isEnabled(), 10000);
        assertEquals(12, backend.bidsOf("winner"));
        AppDriver.idleUntil("the edited review in the list", () -> reviewList(battle, 1).getChildCount() == 2
                && "Great tablet, fast. Edited.".equals(((TextView) reviewList(battle, 1).getChildAt(1)
                .findViewById(R.id.review_message)).getText().toString()), 10000);
        assertFalse(battle.findViewById(R.id.product_reviews_empty).isShown());
    }

    private Activity openBattle(String newUser) {
        if (newUser != null) {
            backend.createUser(newUser, newUser + "@example.com", "secret1");
            return openBattleAs(newUser);
        }
        return Robolectric.buildActivity(BattleActivity.class,
                BattleActivity.createBattleIntent(Robolectric.buildActivity(Activity.class).get(), AUCTION)).setup().get();
    }

    private Activity openBattleAs(String username) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText(username);
        ((EditText) login.findViewById(R.id.passwordInput)).setText("secret1");
        login.findViewById(R.id.loginButton).performClick();
        AppDriver.awaitStartedActivity(10000);
        return Robolectric.buildActivity(BattleActivity.class, BattleActivity.createBattleIntent(login, AUCTION)).setup().get();
    }

    /** The reviews tab's list once it holds the summary and this many reviews. */
    private static ViewGroup reviewList(Activity battle, int reviews) {
        // the tabs below the overview are added after a delay of their own and get the auction with its next update
        AppDriver.idleUntil("the reviews tab", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            ViewGroup list = (ViewGroup) battle.findViewById(R.id.product_reviews);
            return list != null && list.getChildCount() == reviews + 1;
        }, 10000);
        return (ViewGroup) battle.findViewById(R.id.product_reviews);
    }
}
