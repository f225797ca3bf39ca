package com.valderix.ui.battle;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.BattleActivity;
import com.valderix.ui.auth.presentation.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product description under the auction: its HTML with the inline style and the video script. */
@RunWith(RobolectricTestRunner.class)
public class ProductDescriptionTest {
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
    public void descriptionShowsAfterDelayWithStyleAndScript() {
        Activity battle = openBattle(1001);
        assertNull(battle.findViewById(R.id.product_description));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(battle.getResources().getInteger(R.integer.battle_delay_showing_description)));
        WebView description = (WebView) battle.findViewById(R.id.product_description);
        // the tab gets the auction with its next update
        AppDriver.idleUntil("the description", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(description).getLastLoadData() != null;
        }, 10000);
        ShadowWebView.LoadData data = shadowOf(description).getLastLoadData();
        int style = data.data.indexOf("<style>");
        int text = data.data.indexOf("<p><b>Tablet 10 inch 64 GB</b></p>");
        int script = data.data.indexOf("var fluidvids=");
        int init = data.data.indexOf("fluidvids.init({");
        assertTrue(data.data, style == 0 && style < text && text < script && script < init);
        assertTrue(description.getSettings().getJavaScriptEnabled());
        assertTrue(description.isShown());
    }

    @Test
    public void emptyDescriptionIsHidden() {
        backend.setDescription(1002, "");
        Activity battle = openBattle(1002);
        ViewGroup container = (ViewGroup) battle.findViewById(R.id.auction_product_description);
        AppDriver.idleUntil("the empty description hidden", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return container.getChildCount() == 1 && container.getChildAt(0).getVisibility() == View.GONE;
        }, 10000);
    }

    private Activity openBattle(int auctionId) {
        backend.createUser("reader", "reader@example.com", "secret1");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText("reader");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("secret1");
        login.findViewById(R.id.loginButton).performClick();
        AppDriver.awaitStartedActivity(10000);
        return Robolectric.buildActivity(BattleActivity.class, BattleActivity.createBattleIntent(login, auctionId)).setup().get();
    }

    @Test
    public void descriptionShownWhileLoadingOrWhenNotEmpty() {
        BattleTabFragment tab = BattleProductDescriptionFragment.createFragment();
        Auction auction = new Auction();
        assertTrue(tab.shouldShow(auction));
        auction.detailsLoaded = true;
        auction.description = "";
        assertFalse(tab.shouldShow(auction));
        auction.description = "<p>New</p>";
        assertTrue(tab.shouldShow(auction));
    }
}
