/*
 * Robolectric test that walks the learn screens the way a user taps through them, with a short
 * settle of the main looper after each tap, and checks that both finishing and skipping open
 * sign-up. A stub backend runs around each test.
 */
package com.valderix;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.auth.presentation.SignupActivity;
import com.valderix.ui.learn.LearnActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The learn funnel: intro and five pages, next, back, finish and skip, and the registration reminder. */
@RunWith(RobolectricTestRunner.class)
public class LearnFunnelTest {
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
    public void funnelPagesOnAndEndsOnSignup() {
        LearnActivity learn = Robolectric.buildActivity(LearnActivity.class).setup().get();
        ViewPager pager = learn.findViewById(R.id.viewpager);
        // An intro plus five pages makes six, indexed 0 to 5.
        assertEquals(6, pager.getAdapter().getCount());
        // Opening the funnel alone must already schedule an alarm, the registration reminder.
        assertNotNull(shadowOf((AlarmManager) learn.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

        next(pager);
        next(pager);
        assertEquals(2, pager.getCurrentItem());
        // Back moves one page back instead of leaving, from 2 to 1.
        learn.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        while (pager.getCurrentItem() < 5) {
            next(pager);
        }
        // Next on the last page, index 5, leaves the pager and starts sign-up.
        next(pager);
        assertEquals(SignupActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());

        shadowOf(learn).clickMenuItem(R.id.skip);
        assertEquals(SignupActivity.class.getName(), AppDriver.awaitStartedActivity(10000).getComponent().getClassName());
    }

    private static void next(ViewPager pager) {
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.next).performClick();
        AppDriver.settle(100);
    }
}
