/*
 * Checks the level bar at the top of the shell and its sliding details panel. The bar's level,
 * multiplier, progress and time left are driven by the seconds that the stub backend reports for
 * the user. The first test puts its user in the "new_bar_expanding" variant, whose toggle opens
 * the details panel. It watches the bar follow a change of seconds through live updates. The
 * second test uses a user outside that variant, pauses the screen, and feeds AuctionState objects
 * straight into tahbBarCoordinator.bindState to test the edge cases. The run helper advances the
 * main looper until a condition holds.
 */
package com.valderix.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.model.AuctionState;
import com.valderix.preferences.AppPreferences;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.auth.presentation.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The level (TAHB) bar of the shell and its details panel. */
@RunWith(RobolectricTestRunner.class)
public class LevelBarTest {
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
    public void barFollowsTheLevelAndItsToggleExpandsTheDetailsOnce() throws Exception {
        backend.createUser("leveler", "leveler@example.com", "secret1");
        // At 900 s the expected values fit a level 2 that runs from 600 to 1200 s: (900 - 600) /
        // 600 gives 50 progress, and 300 s gives 00:05:00 left.
        backend.setTahbSeconds("leveler", 900);
        backend.setExperiment("leveler", "android_tahb_help", "new_bar_expanding");
        ValdeRixFragmentActivity list = openAuctionListAs("leveler");
        View bar = list.findViewById(R.id.tahb_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Level 2", text(list, R.id.level));
        assertEquals("x2", text(list, R.id.multiplier_text));
        assertEquals(50, ((ProgressBar) bar.findViewById(R.id.progress_bar)).getProgress());
        // Only the prefix is compared, so the time text may carry more after the clock.
        assertTrue(text(list, R.id.time).startsWith("00:05:00"));

        // 1260 s: level 3, a tenth of the way through, 9 minutes left.
        backend.setTahbSeconds("leveler", 1260);
        // Polled rather than asserted at once, because the new seconds reach the bar only through
        // a live update. Level and progress are both required so that a half-applied update does
        // not pass.
        run(() -> text(list, R.id.level).equals("Level 3")
                && ((ProgressBar) bar.findViewById(R.id.progress_bar)).getProgress() == 10, null);
        assertEquals("x3", text(list, R.id.multiplier_text));
        assertTrue(text(list, R.id.time).startsWith("00:09:00"));

        SlidingUpPanelLayout details = list.findViewById(R.id.tahb_details);
        View toggle = list.findViewById(R.id.tahb_bar_toggle);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        toggle.performClick();
        // The panel is passed to run so that its slide is stepped with computeScroll; the state is
        // only checked once it reaches EXPANDED.
        run(() -> details.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED, details);
        // Expanding the panel through the toggle stores a preference flag and logs an analytics
        // event.
        assertTrue(new AppPreferences(list).getBoolean("PREF_USER_EXPANDED_TAHB_BAR", false));
        assertTrue(list.valdeRixEventTracker.analytics.getEvents().toString().contains("TAHB Redesign/TAHB expanded"));

        // A tap on the bar itself collapses the expanded panel.
        bar.performClick();
        run(() -> details.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED, details);
        // Once expanded, the toggle stays hidden.
        assertEquals(View.GONE, toggle.getVisibility());
    }

    @Test
    public void controlShowsNoDetailsAndLevelRulesHoldAtTheEdges() throws Exception {
        backend.createUser("plain", "plain@example.com", "secret1");
        backend.setTahbSeconds("plain", 60);
        logIn("plain");
        // The screen is built with its own ActivityController instead of AppDriver.open, so the
        // test can pause it below.
        ActivityController<TabbedAuctionActivity> screen =
                Robolectric.buildActivity(TabbedAuctionActivity.class, AppDriver.awaitStartedActivity(10000)).setup();
        ValdeRixFragmentActivity list = screen.get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tahb_bar).getVisibility());
        // Outside the expanding variant, both the details panel and the toggle are hidden.
        assertEquals(View.GONE, list.findViewById(R.id.tahb_details).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tahb_bar_toggle).getVisibility());
        // 60 s into a level from 0 to 600 s leaves 540 s, which is exactly 00:09:00.
        assertEquals("00:09:00", text(list, R.id.time));

        // A level whose start and end are equal shows full, with no time left (paused: no live update comes between).
        screen.pause();
        AuctionState state = new AuctionState();
        state.tahbLevel.level = 9;
        state.tahbLevel.multiplier = 1;
        state.tahbLevel.totalSeconds = 5000;
        state.tahbLevel.levelStartSeconds = 4800;
        state.tahbLevel.levelEndSeconds = 4800;
        // Level 9 runs from 4800 to 4800, so it has no length; the bar is expected to show full
        // progress and zero time left.
        list.tahbBarCoordinator.bindState(state);
        assertEquals("Level 9", text(list, R.id.level));
        assertEquals("00:00:00", text(list, R.id.time));
        // Progress is polled because the bar may move toward its value over looper time.
        run(() -> ((ProgressBar) list.findViewById(R.id.progress_bar)).getProgress() == 100, null);

        // A state without seconds leaves the bar as it was.
        list.tahbBarCoordinator.bindState(new AuctionState());
        assertEquals("Level 9", text(list, R.id.level));
    }

    private ValdeRixFragmentActivity openAuctionListAs(String username) throws Exception {
        logIn(username);
        return (ValdeRixFragmentActivity) AppDriver.open(AppDriver.awaitStartedActivity(10000));
    }

    private static void logIn(String username) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText(username);
        ((EditText) login.findViewById(R.id.passwordInput)).setText("secret1");
        login.findViewById(R.id.loginButton).performClick();
    }

    private static String text(Activity activity, int id) {
        // Looks the id up inside the tahb_bar view only, so the ids of these helpers resolve
        // within the bar.
        return ((TextView) activity.findViewById(R.id.tahb_bar).findViewById(id)).getText().toString();
    }

    /** Lets the app's clock run (live updates, slides) until the condition holds. */
    private static void run(BooleanSupplier condition, View sliding) {
        // The 10 s limit is wall-clock time, while each step moves the looper 100 ms of its own
        // clock. The do-while advances at least once before the first check.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (sliding != null) {
                // Steps a sliding view's scroll on each pass so that its slide keeps moving
                // alongside the looper.
                sliding.computeScroll();
            }
            if (condition.getAsBoolean()) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }
}
