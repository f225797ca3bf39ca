/*
 * Drives the auction list through two special rows, each test signing up its own user with
 * openLists and reading the fragment's adapter and RecyclerView directly. The promo test checks
 * the page loaded into row 0. It then toggles minimize and restore, and reads the fragment's
 * tracked analytics events. The rating test walks the rating row's ViewPager by tapping buttons
 * that it finds by their label text. ratingRow refreshes the list and waits for a rating item
 * before returning that row's pager, and hasRatingRow is the polling condition used both there and
 * to wait for the row to leave.
 */
package com.valderix.ui.auctionlist;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.events.AppEvent;
import com.valderix.tracking.events.TrackingEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promo row and the rate-the-app row. */
@RunWith(RobolectricTestRunner.class)
public class ListRowsTest extends ListsTestBase {

    @Test
    public void promoRowLoadsTheFrontPageAndMinimizes() throws Exception {
        // Row 0 is expected to be the promo row for the user signed up as "promoted"; row waits
        // until that holder is laid out.
        AuctionListFragment list = shownList(openLists("promoted"));
        View promo = row(list, 0).itemView;
        WebView page = promo.findViewById(R.id.promo_webview);
        assertEquals(backend.baseUrl() + "/mobile/promos/frontpage", shadowOf(page).getLastLoadedUrl());

        // Each tap is let through ButterKnife's debouncing (a static flag) before the next one.
        promo.findViewById(R.id.minimize_button).performClick();
        AppDriver.settle(100);
        assertEquals(View.GONE, promo.findViewById(R.id.promo_view).getVisibility());
        assertEquals(View.VISIBLE, promo.findViewById(R.id.restore_button).getVisibility());
        promo.findViewById(R.id.restore_button).performClick();
        AppDriver.settle(100);
        assertEquals(View.VISIBLE, promo.findViewById(R.id.promo_view).getVisibility());
        assertEquals(View.GONE, promo.findViewById(R.id.restore_button).getVisibility());

        // Events are flattened to "category/action" strings, and the whole list is the assertion
        // message, so a failure shows everything that was tracked.
        List<String> tracked = new ArrayList<>();
        for (TrackingEvent event : list.eventTracker.analytics.getEvents()) {
            tracked.add(event.category + "/" + event.action);
        }
        assertTrue(tracked.toString(), tracked.contains("Promo/Minimized") && tracked.contains("Promo/Restored"));
    }

    @Test
    public void ratingRowMovesThroughItsPagesAndGoes() throws Exception {
        AuctionListFragment list = shownList(openLists("rater"));
        // Set before ratingRow refreshes the list, so the reloaded list is built with a won
        // auction already on the session.
        list.session.wonAuction = true;

        ViewPager pages = ratingRow(list);
        // The pager starts on the middle page 1; a positive answer moves it to page 2 and, in the
        // second round, a negative one moves it to page 0.
        assertEquals(1, pages.getCurrentItem());
        button(pages, R.string.yes_love_it).performClick();
        assertEquals(2, pages.getCurrentItem());
        button(pages, R.string.ok_sure).performClick();
        assertEquals(Uri.parse("market://details?id=com.valderix"), AppDriver.awaitStartedActivity(10000).getData());
        waitFor("the row to go", () -> !hasRatingRow(list));
        // A refresh after the row has gone checks that the answered rating is not offered again.
        list.onRefresh();
        awaitLoaded(list);
        assertFalse(hasRatingRow(list));

        // Asked again (fresh answers), disliking leads to the feedback question.
        list.getActivity().getSharedPreferences("RatingDialogPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        pages = ratingRow(list);
        button(pages, R.string.not_really).performClick();
        assertEquals(0, pages.getCurrentItem());
        button(pages, R.string.yes_sure).performClick();
        assertEquals("mailto", AppDriver.awaitStartedActivity(10000).getData().getScheme());
        waitFor("the row to go", () -> !hasRatingRow(list));
    }

    private static ViewPager ratingRow(AuctionListFragment list) {
        list.onRefresh();
        waitFor("the rating row", () -> hasRatingRow(list));
        awaitLoaded(list);
        // The index is looked up after awaitLoaded because the wait above only proves that a
        // rating item exists, not at which position it sits.
        for (int i = 0; i < list.adapter.items.size(); i++) {
            if (list.adapter.items.get(i).getType() == AppEvent.TYPE_RATING) {
                return (ViewPager) row(list, i).itemView;
            }
        }
        throw new AssertionError("no rating row");
    }

    private static boolean hasRatingRow(AuctionListFragment list) {
        for (AppEvent event : list.adapter.items) {
            if (event.getType() == AppEvent.TYPE_RATING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the string resource's text with the positive and negative buttons of every page in
     * child order and returns the first match, so each label is expected to appear on only one
     * page.
     */
    private static Button button(ViewPager pages, int text) {
        String label = pages.getContext().getString(text);
        for (int i = 0; i < pages.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pages.getChildAt(i);
            for (int id : new int[]{R.id.positiveButton, R.id.negativeButton}) {
                Button button = page.findViewById(id);
                if (label.equals(button.getText().toString())) {
                    return button;
                }
            }
        }
        throw new AssertionError("no button " + label);
    }
}
