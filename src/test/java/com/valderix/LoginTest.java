/*
 * Drives the login screen under Robolectric against a BackendServer started for each test. Each
 * test builds LoginActivity, types into its fields and clicks, then reads the started intent,
 * field errors, the latest alert dialog or the latest toast. Setup creates the user bidder.
 * Teardown resets the Facebook Session cancel flag before stopping the backend, so a test that
 * sets the flag cannot carry it into the next one. Server answers arrive asynchronously, so checks
 * on dialogs, toasts and views first wait through AppDriver.idleUntil, with a 10000 limit.
 */
package com.valderix;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.TabbedAuctionActivity;
import com.valderix.ui.auth.presentation.ForgotPasswordActivity;
import com.valderix.ui.auth.presentation.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Log in with username or e-mail, with Facebook, and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
        // Every test shares this account and logs in either by the username or by the e-mail, with
        // password secret1.
        backend.createUser("bidder", "bidder@example.com", "secret1");
    }

    @After
    public void stopBackend() {
        // JUnit runs this method even when a test fails, so the cancelled Facebook flow set by
        // cancelledFacebookLoginShowsError never reaches a later test.
        com.facebook.Session.standInCancelLogin = false;
        AppDriver.stopBackend(backend);
    }

    @Test
    public void loginWithEmailOpensAuctions() {
        // AppDriver.logIn returns the intent the app started after login, and its component class
        // name shows where the e-mail login routed.
        assertEquals(TabbedAuctionActivity.class.getName(), AppDriver.logIn("bidder@example.com", "secret1").getComponent().getClassName());
    }

    @Test
    public void invalidFieldsShowErrorsAndWrongPasswordShowsDialog() {
        // Each case builds a fresh activity through the logIn helper. An empty username, the
        // malformed address "no such@" and an empty password are each rejected with an error on
        // the matching field.
        Activity login = logIn("", "secret1");
        assertNotNull(((EditText) login.findViewById(R.id.usernameInput)).getError());
        login = logIn("no such@", "secret1");
        assertNotNull(((EditText) login.findViewById(R.id.usernameInput)).getError());
        login = logIn("bidder", "");
        assertNotNull(((EditText) login.findViewById(R.id.passwordInput)).getError());
        // Checked before the wrong-password case, so any dialog seen afterwards can only come from
        // that later attempt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        login = logIn("bidder", "wrong11");
        // A wrong password passes the field checks, so the failure dialog only appears once the
        // response is handled; hence the wait.
        AppDriver.idleUntil("the password error", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        assertEquals(login.getString(R.string.login_password_failure_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the failure the form stays visible and no activity was started, so the user
        // remains on the login screen.
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginForm).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void facebookLoginOpensAuctions() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click starts one activity and the test opens it so its flow runs. The second started
        // intent is where the app goes once that flow succeeds.
        login.findViewById(R.id.facebookButton).performClick();
        AppDriver.open(AppDriver.awaitStartedActivity(10000));
        assertEquals(TabbedAuctionActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
    }

    @Test
    public void cancelledFacebookLoginShowsError() throws Exception {
        // Set before the activity is built so that the Facebook session reports a cancelled login.
        // stopBackend resets it.
        com.facebook.Session.standInCancelLogin = true;
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.facebookButton).performClick();
        // Opening the started Facebook activity runs the cancelled flow. The expected result is an
        // error dialog with facebook_failure_message, not the auction list.
        AppDriver.open(AppDriver.awaitStartedActivity(10000));
        AppDriver.idleUntil("the facebook error", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        assertEquals(login.getString(R.string.facebook_failure_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void forgotPasswordTellsKnownAndUnknownAddress() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgotPassword).performClick();
        // AppDriver.open builds the started intent into a live activity, so its views can be
        // filled and clicked.
        Activity forgot = AppDriver.open(AppDriver.awaitStartedActivity(10000));
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());

        ((EditText) forgot.findViewById(R.id.email_input)).setText("nobody@example.com");
        forgot.findViewById(R.id.continue_button).performClick();
        // An unknown address is reported in a toast, and the form stays visible so the user can
        // try again.
        AppDriver.idleUntil("the error", () -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("No account uses this e-mail address.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.form).getVisibility());

        ((EditText) forgot.findViewById(R.id.email_input)).setText("bidder@example.com");
        forgot.findViewById(R.id.continue_button).performClick();
        // The view is looked up once, before the wait, because the lambda reads its visibility
        // repeatedly. For a known address the success text is formatted with the address that was
        // submitted.
        View success = forgot.findViewById(R.id.success_section);
        AppDriver.idleUntil("the success text", () -> success.getVisibility() == View.VISIBLE, 10000);
        assertEquals(forgot.getString(R.string.forgot_password_success_text, "bidder@example.com"),
                ((TextView) forgot.findViewById(R.id.success_text)).getText().toString());
    }

    @Test
    public void errorsUnderSnackbarVariantGoToSnackbarOrFeedbackDialog() {
        // Puts bidder in variant B and then logs in, so that this assignment applies when the
        // forgot-password screen is built afterwards.
        backend.setExperiment("bidder", "android_error_message_snackbar_2", "B");
        AppDriver.logIn("bidder", "secret1");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.email_input)).setText("nobody@example.com");
        forgot.findViewById(R.id.continue_button).performClick();
        // Under this variant the unknown-address error appears as a snackbar view inside the
        // activity, and no toast is shown.
        AppDriver.idleUntil("the snackbar", () -> forgot.findViewById(R.id.snackbar_text) != null, 10000);
        assertEquals("No account uses this e-mail address.", ((TextView) forgot.findViewById(R.id.snackbar_text)).getText().toString());
        assertNull(ShadowToast.getLatestToast());

        // A long message is passed straight to showError. The test passes once a fragment tagged
        // feedback_fragment is added, so over-long errors go to the feedback dialog instead of the
        // snackbar.
        forgot.showError("This message is far too long for a snackbar, so it is shown in the feedback dialog.");
        AppDriver.idleUntil("the feedback dialog", () -> forgot.getSupportFragmentManager().findFragmentByTag("feedback_fragment") != null, 10000);
    }

    /**
     * Builds a fresh LoginActivity on every call, so each attempt starts with empty fields and no
     * old errors. It returns without waiting, so any server response is still pending.
     */
    private Activity logIn(String username, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText(username);
        ((EditText) login.findViewById(R.id.passwordInput)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }
}
