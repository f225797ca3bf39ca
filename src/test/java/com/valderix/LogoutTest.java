/*
 * Checks logout end to end against a BackendServer started for each test. A user logs in and the
 * auction list is opened. LogoutActivity is then started from that list. A second SplashScreen
 * launch afterwards shows whether the stored sign-in was cleared.
 */
package com.valderix;

import android.app.Activity;

import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.auth.presentation.AuthenticateActivity;
import com.valderix.ui.auth.presentation.LogoutActivity;
import com.valderix.ui.splashscreen.presentation.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log out: the signed-in screens close, the authenticate screen opens and the next launch is logged out. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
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
    public void logoutClosesAuctionsAndNextLaunchIsLoggedOut() throws Exception {
        backend.createUser("leaver", "leaver@example.com", "secret1");
        Activity auctions = AppDriver.open(AppDriver.logIn("leaver", "secret1"));
        // Lets 500 ms of pending work on the auction screen run before logout starts.
        AppDriver.settle(500);

        Activity logout = AppDriver.open(LogoutActivity.createIntent(auctions));
        assertEquals(AuthenticateActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
        // Both the logout screen and the auction list are finishing, so back navigation cannot
        // return to a signed-in screen.
        assertTrue(logout.isFinishing());
        assertTrue(auctions.isFinishing());

        // A new launch routing to AuthenticateActivity shows that no sign-in remains. StartTest
        // shows that with a stored sign-in the same launch goes to RoutingActivity instead.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(AuthenticateActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
    }
}
