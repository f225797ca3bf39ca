/*
 * Checks the maintenance screen through the stub backend. Switching maintenance on starts
 * MaintenanceModeActivity, which shows the time left. A new end time updates that text, and
 * switching maintenance off restarts the app at SplashScreen. A second test opens the screen
 * directly and checks that back leaves it. awaitStarted and run advance the main looper, in 100 ms
 * steps, until the application has recorded a started activity or a condition holds. Both give up
 * after 10 s of wall-clock time.
 */
package com.valderix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.auth.presentation.LoginActivity;
import com.valderix.ui.splashscreen.presentation.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Maintenance mode: the screen with the time left, its updates, the restart when it ends, and back. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceModeTest {
    /**
     * Stub backend for the running test, replaced before each test and stopped after it.
     */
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
    public void maintenanceShowsTimeLeftThenRestartsTheAppWhenItEnds() throws Exception {
        backend.createUser("waiter", "waiter@example.com", "secret1");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText("waiter");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("secret1");
        login.findViewById(R.id.loginButton).performClick();
        AppDriver.open(AppDriver.awaitStartedActivity(10000));

        // The end timestamps below are in epoch seconds, so the current time is converted from
        // milliseconds.
        long now = System.currentTimeMillis() / 1000;
        // An end 630 s away is expected to read "about 10 minutes"; later, an end 30 s away reads
        // "very soon".
        backend.setMaintenance(true, now + 10 * 60 + 30);
        // Maintenance is noticed through the app's polling, so the started screen is awaited
        // rather than read at once.
        Intent maintenance = awaitStarted();
        assertEquals(MaintenanceModeActivity.class.getName(), maintenance.getComponent().getClassName());
        Activity screen = AppDriver.open(maintenance);
        TextView timeLeft = screen.findViewById(R.id.maintenance_expected_duration);
        assertEquals("We will be back in about 10 minutes.", timeLeft.getText().toString());

        backend.setMaintenance(true, now + 30);
        // The text changes only after a later poll picks up the new end time.
        run(() -> timeLeft.getText().toString().equals("We will be back very soon."));

        backend.setMaintenance(false, 0);
        // Switching maintenance off must start SplashScreen and finish the maintenance screen.
        assertEquals(SplashScreen.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backLeavesTheAppFromTheMaintenanceScreen() throws Exception {
        Activity screen = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MaintenanceModeActivity.class)
                .putExtra("endTimestamp", 0));
        assertEquals("We will be back very soon.",
                ((TextView) screen.findViewById(R.id.maintenance_expected_duration)).getText().toString());
        // On this screen back finishes the activity instead of returning to an earlier one.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    private static Intent awaitStarted() {
        // The one-element array lets the lambda store the intent it polled, since a lambda can
        // only capture effectively final locals.
        Intent[] started = new Intent[1];
        run(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Lets the app's clock run (its calls poll every second) until the condition holds. */
    private static void run(BooleanSupplier condition) {
        // Unlike the LiveShellTest helper, this one never sleeps; only the looper's clock moves
        // between checks.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
