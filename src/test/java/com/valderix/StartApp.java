/*
 * Walks the app as a first-time user and saves a screenshot of every screen it reaches. It
 * launches SplashScreen with a launcher intent and follows each activity the app starts. If the
 * walk ends on AuthenticateActivity, it taps login, logs in as demo and follows the screens that
 * come next. A final launch then runs with the stored sign-in. The count field numbers the
 * screenshots in the order taken across all follow calls, so the file names sort in visit order.
 */
package com.valderix;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.auth.presentation.AuthenticateActivity;
import com.valderix.ui.auth.presentation.LoginActivity;
import com.valderix.ui.splashscreen.presentation.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the backend stand-in, launches SplashScreen with the real
 * ValderixApplication as a new user on a fresh install, follows the screens the app opens, logs in as a user would,
 * launches again with the stored sign-in, and saves a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private int count;

    @Test
    public void start() throws Exception {
        BackendServer backend = AppDriver.startBackend();
        try {
            backend.createUser("demo", "demo@example.com", "secret1");
            // follow returns the screen where the app stopped starting new activities. Only the
            // authenticate screen leads on to the login steps.
            Activity last = follow(AppDriver.open(launcher()));
            if (last instanceof AuthenticateActivity) {
                last.findViewById(R.id.loginButton).performClick();
                Activity login = follow(AppDriver.open(AppDriver.awaitStartedActivity(5000)));
                if (login instanceof LoginActivity) {
                    ((EditText) login.findViewById(R.id.usernameInput)).setText("demo");
                    ((EditText) login.findViewById(R.id.passwordInput)).setText("secret1");
                    login.findViewById(R.id.loginButton).performClick();
                    // A null intent means no screen was started within ten seconds, and following
                    // is then skipped.
                    Intent next = AppDriver.nextStartedActivity(10000);
                    if (next != null) {
                        follow(AppDriver.open(next));
                    }
                }
            }
            // Launches again on the same application, so this walk starts with the sign-in stored
            // by the login above.
            follow(AppDriver.open(launcher()));
        } finally {
            // In finally, so the backend is stopped even when a step throws.
            backend.stop();
        }
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.valderix", SplashScreen.class.getName());
    }

    /** Saves the screen, then each screen the app opens from it; returns the last one. */
    private Activity follow(Activity screen) throws Exception {
        while (true) {
            // Lets 1500 ms of pending work run so the capture shows the loaded screen.
            AppDriver.settle(1500);
            // The count is incremented first, so the third screen, say a SplashScreen, is saved as
            // 03-SplashScreen. %02d keeps names sorting correctly up to 99 screens.
            String name = String.format("%02d-%s", ++count, screen.getClass().getSimpleName());
            AppDriver.screenshot(screen, name);
            System.out.println("screen: " + name + ".png");
            // A screen that starts nothing within 3000 ms ends the chain and is returned.
            Intent next = AppDriver.nextStartedActivity(3000);
            if (next == null) {
                return screen;
            }
            screen = AppDriver.open(next);
        }
    }
}
