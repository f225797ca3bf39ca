/*
 * Checks where SplashScreen routes on launch, against a BackendServer started for each test. With
 * nothing stored it starts AuthenticateActivity. After a login it starts RoutingActivity, and
 * opening that starts the tabbed auction list.
 */
package com.valderix;

import android.content.Intent;

import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.RoutingActivity;
import com.valderix.ui.TabbedAuctionActivity;
import com.valderix.ui.auth.presentation.AuthenticateActivity;
import com.valderix.ui.splashscreen.presentation.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The two starts: a fresh install goes to the authenticate screen, a stored sign-in to the tabbed auction list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void freshInstallOpensAuthenticateScreen() {
        // No login has happened on this fresh application, so no sign-in is stored.
        Robolectric.buildActivity(SplashScreen.class).setup();

        assertEquals(AuthenticateActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
    }

    @Test
    public void storedSignInOpensTabbedAuctionList() throws Exception {
        backend.createUser("starter", "starter@example.com", "secret1");
        // This login both checks the first destination and stores the sign-in that the next launch
        // uses.
        assertEquals(TabbedAuctionActivity.class.getName(), AppDriver.logIn("starter", "secret1").getComponent().getClassName());

        Robolectric.buildActivity(SplashScreen.class).setup();
        // With a stored sign-in the splash screen goes to RoutingActivity, not directly to the
        // auction list.
        Intent routing = AppDriver.awaitStartedActivity(10000);
        assertEquals(RoutingActivity.class.getName(), routing.getComponent().getClassName());
        // Opened from its intent so that it runs and starts the next screen.
        AppDriver.open(routing);
        assertEquals(TabbedAuctionActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
    }
}
