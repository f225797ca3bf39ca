/*
 * Checks two things the shell shows from live calls: the connection-error banner, and the
 * claim-bids dialog. Each test signs a user in through LoginActivity and opens the screen that the
 * login starts. Then it stops, restarts or changes the stub backend and waits for the UI to
 * follow. The run helper checks its condition first. While the condition is false it advances the
 * main looper and also sleeps briefly in real time, giving other threads time between steps. The
 * dialog is found through the fragment manager by its tag.
 */
package com.valderix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.auth.presentation.LoginActivity;
import com.valderix.ui.dialog.ClaimBidsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the shell shows from live calls: the connection banner and the claim-bids dialog. */
@RunWith(RobolectricTestRunner.class)
public class LiveShellTest {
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
    public void bannerShowsWhileTheServerCannotBeReached() throws Exception {
        backend.createUser("offline", "offline@example.com", "secret1");
        ValdeRixFragmentActivity list = openAuctionListAs("offline");
        View banner = list.findViewById(R.id.connection_error_notification);
        assertEquals(View.GONE, banner.getVisibility());

        // With the backend stopped, live calls fail and the banner must appear. The 20000 ms limit
        // allows for the time those failing calls take.
        backend.stop();
        run(() -> banner.getVisibility() == View.VISIBLE, 20000);

        // A fresh backend takes the field's place; the banner must hide once calls succeed again.
        backend = AppDriver.startBackend();
        run(() -> banner.getVisibility() == View.GONE, 20000);
    }

    @Test
    public void claimBidsDialogOffersEachClaimUntilAllAreClaimed() throws Exception {
        backend.createUser("claimer", "claimer@example.com", "secret1");
        // With two claims offered, each dialog must name its number out of 2. Accepting it with
        // the positive button dismisses it before the next one is expected.
        backend.setClaimsOffered("claimer", 2);
        // Bid balance before claiming, so the check after the loop can see that it grew.
        int bids = backend.bidsOf("claimer");
        ValdeRixFragmentActivity list = openAuctionListAs("claimer");

        for (int claim = 1; claim <= 2; claim++) {
            // The fragment can exist before its Dialog is created, so both are required before the
            // text is read.
            run(() -> dialog(list) != null && dialog(list).getDialog() != null, 10000);
            AlertDialog shown = (AlertDialog) dialog(list).getDialog();
            assertEquals("Free bids " + claim + " of 2 are ready for you.",
                    ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
            shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            run(() -> dialog(list) == null, 10000);
        }
        run(() -> backend.bidsOf("claimer") > bids, 10000);
        // Lets 2 s of wall-clock time pass while the looper runs, then requires that no third
        // dialog has appeared after both claims.
        long end = System.currentTimeMillis() + 2000;
        run(() -> System.currentTimeMillis() > end, 10000);
        assertNull(dialog(list));
    }

    @Test
    public void noClaimIsOfferedBeforeTheServersCounterArrives() throws Exception {
        backend.createUser("unclaimed", "unclaimed@example.com", "secret1");
        ValdeRixFragmentActivity list = openAuctionListAs("unclaimed");
        // Signed out as logging out leaves it; a fresh stand-in knows no session, so the updates carry no user.
        list.session.clear();
        // The restart makes the app reconnect while no session is set.
        backend.stop();
        backend = AppDriver.startBackend();
        // A 3 s window in which a dialog would have had the chance to appear.
        long end = System.currentTimeMillis() + 3000;
        run(() -> System.currentTimeMillis() > end, 10000);
        assertNull(dialog(list));
    }

    private ValdeRixFragmentActivity openAuctionListAs(String username) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText(username);
        ((EditText) login.findViewById(R.id.passwordInput)).setText("secret1");
        login.findViewById(R.id.loginButton).performClick();
        return (ValdeRixFragmentActivity) AppDriver.open(AppDriver.awaitStartedActivity(10000));
    }

    private static ClaimBidsDialog dialog(ValdeRixFragmentActivity activity) {
        // Returns null while no fragment with the "ClaimBidsDialog" tag is attached.
        return (ClaimBidsDialog) activity.getSupportFragmentManager().findFragmentByTag("ClaimBidsDialog");
    }

    /** Lets the app's clock run until the condition holds. */
    private static void run(BooleanSupplier condition, long millis) throws InterruptedException {
        // The limit is checked only while the condition is false, so a condition that already
        // holds returns at once.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The looper step alone does not pass real time; the 20 ms sleep does, so the
            // wall-clock limit is reached even when nothing changes.
            Thread.sleep(20);
        }
    }
}
