/*
 * Robolectric tests of the signed-out entry to the app. They cover a launch from a notification
 * through the splash screen, a stored sign-in that the backend no longer accepts, the authenticate
 * screen's buttons and its campaign flyer, and which value proposition the presenter picks for
 * each experiment variant. Each test gets its own stub backend, started before it and stopped
 * after it, and waits for started activities through AppDriver.
 */
package com.valderix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valderix.auth.Session;
import com.valderix.preferences.AppPreferences;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.auth.presentation.AuthenticateActivity;
import com.valderix.ui.auth.presentation.LoginActivity;
import com.valderix.ui.auth.presenter.AuthPresenterImpl;
import com.valderix.ui.auth.presenter.contract.AuthPresenter;
import com.valderix.ui.learn.LearnActivity;
import com.valderix.ui.splashscreen.presentation.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch from a notification, the authenticate screen and its value proposition. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateTest {
    private BackendServer backend;
    /**
     * Robolectric's application for this test, used to build intents, read started activities and
     * send broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(backend);
    }

    @Test
    public void launchFromForgetToUseNotificationIsHandled() {
        Intent launch = new Intent(app, SplashScreen.class)
                .putExtra("notification_source", "forget_to_user_app_notification")
                .putExtra("notification_message", "We miss you");
        Robolectric.buildActivity(SplashScreen.class, launch).setup();

        assertEquals(AuthenticateActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.contains("ForgetToUseApp/Opened/We miss you")));
    }

    @Test
    public void storedSignInTheBackendRefusesOpensAuthenticateScreen() throws Exception {
        backend.createUser("starter", "starter@example.com", "secret1");
        // The log-in runs against the backend that created the user.
        AppDriver.logIn("starter", "secret1");
        backend.stop();
        // The replacement backend never saw createUser, so it refuses the stored sign-in;
        // assigning the field makes @After stop this second instance.
        backend = AppDriver.startBackend();

        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(AuthenticateActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
    }

    @Test
    public void authenticateScreenOpensLoginAndLearnFunnel() {
        Activity screen = Robolectric.buildActivity(AuthenticateActivity.class).setup().get();
        // Exactly one value proposition is inflated into the container.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.value_proposition_container)).getChildCount());

        screen.findViewById(R.id.loginButton).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
        // The log-in screen's start was consumed by the previous wait, so this wait sees only the
        // start caused by the sign-up button.
        screen.findViewById(R.id.signupButton).performClick();
        assertEquals(LearnActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
    }

    @Test
    public void appsFlyerDataShowsCampaignFlyer() {
        Activity screen = Robolectric.buildActivity(AuthenticateActivity.class).setup().get();
        WebView flyer = screen.findViewById(R.id.flyer_webview);
        assertEquals(View.GONE, flyer.getVisibility());

        // The UTM values are stored before the broadcast so the screen finds them when it reacts;
        // the second value, "spring", is the one expected as utm_campaign.
        new AppPreferences(app).setUtm("news", "spring");
        app.sendBroadcast(new Intent(ValderixApplication.ACTION_APPSFLYER_LOAD_DATA_DONE));
        // The page loads asynchronously, so the looper keeps running until the shadow records a
        // URL.
        AppDriver.idleUntil("the flyer", () -> shadowOf(flyer).getLastLoadedUrl() != null, 10000);

        assertTrue(shadowOf(flyer).getLastLoadedUrl().contains("utm_campaign=spring"));
        assertEquals(View.VISIBLE, flyer.getVisibility());
    }

    @Test
    public void valuePropositionFollowsExperiment() {
        assertEquals("showControlValueProposition", valuePropositionFor(null));
        assertEquals("showWarehouseValueProposition", valuePropositionFor("warehouse"));
        assertEquals("showWebValueProposition", valuePropositionFor("web"));
    }

    /**
     * Runs AuthPresenterImpl against a recording proxy view and returns the name of the first view
     * method it calls on attach; a null variant leaves the experiment unset, which gives the
     * control branch.
     */
    private String valuePropositionFor(String variant) {
        Session session = new Session();
        if (variant != null) {
            session.experiments.setVariants(Collections.singletonMap("android_value_proposition", variant));
        }
        List<String> calls = new ArrayList<>();
        AuthPresenter.AuthView view = (AuthPresenter.AuthView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AuthPresenter.AuthView.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        new AuthPresenterImpl(new AppPreferences(app), app.getResources(), session).attachView(view);
        // Throws IndexOutOfBoundsException if attaching calls no view method.
        return calls.get(0);
    }
}
