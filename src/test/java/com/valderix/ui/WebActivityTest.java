/*
 * Opens WebActivity on a stub-backend page and checks the url it loads and the screen event logged
 * under its title. It also checks how back moves through the page history: the back key goes back
 * within the WebView while the Robolectric shadow reports history, and only onBackPressed finishes
 * the activity.
 */
package com.valderix.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.valderix.AppDriver;
import com.valderix.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages: WebActivity shows its url, back walks the page history first, and each page is tracked. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Stub backend for the running test, which also serves the page urls.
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
    public void pageShowsTracksAndBackWalksItsHistoryBeforeLeaving() throws Exception {
        String url = backend.baseUrl() + "/mobile/how-it-works";
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity web = (WebActivity) AppDriver.open(WebActivity.createIntent(opener, url, "How it works"));
        WebView view = web.webFragment.webView;
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The screen event uses the title passed to createIntent, not the url.
        assertTrue(web.valdeRixEventTracker.analytics.getEvents().toString().contains("Screen/How it works"));

        // A link followed inside the page: back returns to the first page instead of leaving.
        view.loadUrl(backend.baseUrl() + "/mobile/flyer");
        // The shadow's history flag is set by hand so that the activity sees a page to go back to.
        shadowOf(view).setCanGoBack(true);
        // With history, the back key is consumed, goBack is called once, and the activity keeps
        // running.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());

        shadowOf(view).setCanGoBack(false);
        // Without history, the back key makes no further goBack call; onBackPressed then finishes.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
