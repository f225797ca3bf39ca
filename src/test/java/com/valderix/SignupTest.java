/*
 * Drives SignupActivity under Robolectric against a BackendServer started for each test. The open
 * helper builds the screen, and fill types the username, e-mail and password and taps sign up.
 * Each test then checks field errors, dialogs, the started intent or values in AppPreferences.
 * Preferences set before open, such as the stored campaign, are what the screen reads, and values
 * the app saves can be read back afterwards. Experiments are assigned on the backend before the
 * screen opens, either to a user who then logs in or to all new users.
 */
package com.valderix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.valderix.preferences.AppPreferences;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.TabbedAuctionActivity;
import com.valderix.ui.auth.presentation.SignupActivity;
import com.valderix.ui.buybids.join2.Join2Activity;
import com.valderix.validator.LengthValidator;
import com.valderix.validator.LoginUsernameValidator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up: the form and its validators, the username check, the promo code, the campaign banner, Join2. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {
    private BackendServer backend;
    /**
     * Built on the test application once per test instance. It seeds the stored campaign and reads
     * back the promo code saved after sign-up.
     */
    private final AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(backend);
    }

    @Test
    public void signupWithPromoCodeOpensAuctions() {
        Activity signup = open();
        signup.findViewById(R.id.promo_code).performClick();
        // Idling the main looper runs the work posted by the click before the container's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, signup.findViewById(R.id.promo_code_validate_container).getVisibility());
        ((EditText) signup.findViewById(R.id.promo_code_edit_text)).setText("SPRING");
        signup.findViewById(R.id.promo_code_button).performClick();
        // Advances the main looper by five seconds so the promo-code validation can complete and
        // its result be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, signup.findViewById(R.id._promo_code_activated_message).getVisibility());
        // Once the code is activated, the validate button is disabled.
        assertFalse(signup.findViewById(R.id.promo_code_button).isEnabled());

        fill(signup, "newbie", "newbie@example.com", "secret1");
        assertEquals(TabbedAuctionActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
        // The activated code is stored in preferences by the time the auction list starts.
        assertEquals("SPRING", preferences.getPromoCode());
    }

    @Test
    public void invalidFieldsAndTakenAccountShowErrors() {
        backend.createUser("taken", "taken@example.com", "secret1");
        // "a!" fails the username rules, "newbie@" fails the e-mail check, and "abc" is shorter
        // than the six characters the password validator needs. Each sets an error on its own
        // field, and no dialog appears.
        Activity signup = fill(open(), "a!", "newbie@example.com", "secret1");
        assertNotNull(((EditText) signup.findViewById(R.id.usernameInput)).getError());
        signup = fill(open(), "newbie", "newbie@", "secret1");
        assertNotNull(((EditText) signup.findViewById(R.id.emailInput)).getError());
        signup = fill(open(), "newbie", "newbie@example.com", "abc");
        assertNotNull(((EditText) signup.findViewById(R.id.passwordInput)).getError());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // This form passes the field checks, so the already-registered error comes from the
        // server, shown in a dialog.
        Activity taken = fill(open(), "newbie", "taken@example.com", "secret1");
        AppDriver.idleUntil("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This e-mail address is already registered.", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog moves focus back to the e-mail field so the user can correct it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(taken.findViewById(R.id.emailInput).hasFocus());
    }

    @Test
    public void liveUsernameCheckShowsServerMessage() {
        backend.createUser("taken", "taken@example.com", "secret1");
        // The live username check is assigned as an experiment to the user taken, and that user
        // logs in before the sign-up screen opens.
        backend.setExperiment("taken", "android_registration_username_validation", "live");
        AppDriver.logIn("taken", "secret1");

        Activity signup = open();
        EditText username = signup.findViewById(R.id.usernameInput);
        username.setText("a!b");
        // Calls the focus listener directly with hasFocus false to act as leaving the field. "a!b"
        // fails the pattern, so the error is set at once.
        username.getOnFocusChangeListener().onFocusChange(username, false);
        assertEquals(signup.getString(R.string.username_validation_error), username.getError().toString());
        username.setText("ab");
        // The length error follows setText without a focus change, so this check runs as the text
        // changes. The message is formatted with 3 and 20.
        assertEquals(signup.getString(R.string.username_length_error, 3, 20), username.getError().toString());
        username.setText("taken");
        username.getOnFocusChangeListener().onFocusChange(username, false);
        // "taken" passes both local checks, so the error only appears once the server answers with
        // its own message.
        AppDriver.idleUntil("the username error", () -> username.getError() != null, 10000);
        assertEquals("This username is already taken.", username.getError().toString());
    }

    @Test
    public void validatorsKeepTheirRules() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // Minimum 3, maximum 20, with the true flag. " ab " is four characters long yet fails this
        // rule, so the validator measures the text without its outer spaces.
        LengthValidator username = new LengthValidator("", 3, 20, true);
        // Minimum 6 and no maximum, so the 21-character text passes while "12345" fails.
        LengthValidator password = new LengthValidator("", 6, null);
        LoginUsernameValidator pattern = new LoginUsernameValidator("");
        field.setText(" ab ");
        assertFalse(username.isValid(field));
        // The pattern validator accepts " ab ", so the outer spaces do not break the pattern,
        // while the inner space in "us er" does.
        assertTrue(pattern.isValid(field));
        // 21 characters, one over the username maximum of 20.
        field.setText("abcdefghijklmnopqrstu");
        assertFalse(username.isValid(field));
        assertTrue(password.isValid(field));
        field.setText("us-er_1");
        // The pattern accepts hyphens, underscores and digits.
        assertTrue(username.isValid(field) && pattern.isValid(field));
        field.setText("us er");
        assertFalse(pattern.isValid(field));
        field.setText("12345");
        assertFalse(password.isValid(field));
    }

    @Test
    public void campaignBannerShownForStoredCampaign() {
        // Source news and campaign spring. No medium is set, so the banner URL carries an empty
        // utm_medium.
        preferences.setUtm("news", "spring");
        Activity signup = open();
        WebView banner = signup.findViewById(R.id.flyer_webview);
        assertEquals(backend.baseUrl() + "/api/v1/campaign-banners?utm_source=news&utm_medium=&utm_campaign=spring",
                shadowOf(banner).getLastLoadedUrl());
        // The form stays hidden until the WebViewClient reports the page finished. The test calls
        // onPageFinished itself because Robolectric does not load the page.
        assertEquals(View.GONE, signup.findViewById(R.id.signupForm).getVisibility());
        shadowOf(banner).getWebViewClient().onPageFinished(banner, shadowOf(banner).getLastLoadedUrl());
        assertEquals(View.VISIBLE, signup.findViewById(R.id.signupForm).getVisibility());
    }

    @Test
    public void facebookSignupOpensAuctions() throws Exception {
        // Same two steps as the Facebook login: open the started Facebook activity, then expect
        // the auction list.
        open().findViewById(R.id.facebookButton).performClick();
        AppDriver.open(AppDriver.awaitStartedActivity(10000));
        assertEquals(TabbedAuctionActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
    }

    @Test
    public void join2VariantOpensBidPackOffer() throws Exception {
        // Assigned to all new users, so the account created by this sign-up is in the join2
        // variant.
        backend.setNewUserExperiment("android_join2_after_signup", "join2");
        fill(open(), "joiner", "joiner@example.com", "secret1");
        Activity join2 = AppDriver.open(AppDriver.awaitStartedActivity(10000));
        assertEquals(Join2Activity.class, join2.getClass());
        TextView bids = join2.findViewById(R.id.numer_bids);
        // The offer loads after the screen opens. A non-empty bid count marks its arrival, and by
        // then the main content is visible.
        AppDriver.idleUntil("the offer", () -> bids.getText().length() > 0, 10000);
        assertEquals(View.VISIBLE, join2.findViewById(R.id.main_content).getVisibility());
    }

    private static Activity open() {
        return Robolectric.buildActivity(SignupActivity.class).setup().get();
    }

    /**
     * Types all three fields and taps sign up without waiting, so callers wait for the outcome
     * themselves.
     */
    private static Activity fill(Activity signup, String username, String email, String password) {
        ((EditText) signup.findViewById(R.id.usernameInput)).setText(username);
        ((EditText) signup.findViewById(R.id.emailInput)).setText(email);
        ((EditText) signup.findViewById(R.id.passwordInput)).setText(password);
        signup.findViewById(R.id.signupButton).performClick();
        return signup;
    }
}
