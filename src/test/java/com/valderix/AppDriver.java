/*
 * Test helper that runs the app end to end under Robolectric against a stub backend. startBackend
 * must run before a test and stopBackend after it. Between those calls, screens are opened with
 * logIn or open, and the test moves forward by idling the main looper through idleUntil, settle or
 * the started-activity waits, because HTTP answers are posted to that looper. Started activities
 * are taken from Robolectric's queue one at a time, and screenshot writes the current window to
 * disk.
 */
package com.valderix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valderix.stub.backend.BackendServer;

import butterknife.internal.DebouncingOnClickListener;
import com.valderix.ui.auth.presentation.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user would: starts the backend stand-in, opens screens the way the app
 * starts them, waits on the main looper (where loopj answers) and saves screenshots.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts the backend stand-in on the port that the backend_hostname resource names. */
    public static BackendServer startBackend() throws Exception {
        // ButterKnife drops a click while the one before it waits on the main looper to switch clicks on again;
        // a test that ended right after a click leaves them off for the next test of the run.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is static, so null stands in for the instance, and clicks are switched on
        // again for every listener at once.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        return BackendServer.start(RuntimeEnvironment.getApplication());
    }

    /**
     * Stops the backend stand-in once no request of the app has been in flight for a while, so that no answer outlives
     * the test: one that lands while Robolectric sets the next test up runs before that test's application exists.
     * The main looper stays still meanwhile, so the app starts no new request.
     */
    public static void stopBackend(BackendServer backend) {
        long end = System.currentTimeMillis() + 10000;
        // The loop ends after three polls in a row with nothing in flight, about 60 ms, or after
        // ten seconds at most; the backend is stopped either way.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            // Any busy poll resets the count to zero, so a request seen once restarts the quiet
            // period.
            quiet = requestInFlight() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        backend.stop();
    }

    /** Whether a thread runs a request of the HTTP client, an image load or a task that may start one. */
    private static boolean requestInFlight() {
        // Scans the stacks of all live threads; matching frames by name catches loopj workers,
        // Glide load jobs and any doInBackground, which includes AsyncTask bodies.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.loopj.android.http.")
                        || frame.getClassName().equals("com.bumptech.glide.load.engine.EngineRunnable")
                        || frame.getMethodName().equals("doInBackground")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds; fails after the time bound. */
    public static void idleUntil(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // The looper is drained before the first check, so even a condition that already holds
            // lets queued callbacks run once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The time is checked after the condition, so a condition met on the last poll still
            // passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The pause lets background threads post their answers to the looper before it is
                // drained again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, so that answers from the backend are shown. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The bound is a second longer than the wait, so the condition ends the loop and the
        // timeout never does.
        idleUntil("the screen to settle", () -> System.currentTimeMillis() > end, millis + 1000);
    }

    /** The intent of the next activity that the app starts within the time, or null. */
    public static Intent nextStartedActivity(long millis) {
        try {
            return awaitStartedActivity(millis);
        } catch (AssertionError timedOut) {
            // The timeout thrown by idleUntil becomes null here.
            return null;
        }
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent awaitStartedActivity(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        idleUntil("an activity to start", () -> shadowOf(app).peekNextStartedActivity() != null, millis);
        // get removes the intent from the queue, unlike peek, so the next wait sees only a later
        // start.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Logs a user in on the log-in screen as a user would: types the name and password and taps log in. Returns the
     * intent of the screen that the app opens then; fails if none opens within 15 seconds.
     */
    public static Intent logIn(String username, String password) {
        // setup() creates, starts and resumes the screen, so its views exist before the text is
        // set.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText(username);
        ((EditText) login.findViewById(R.id.passwordInput)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return awaitStartedActivity(15000);
    }

    /** Creates, starts and resumes the activity that an intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; its class is loaded by name and checked to
        // be an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a width or height of zero makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory of the test run.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
