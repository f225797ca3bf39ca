/*
 * Checks the two ways of reaching a filtered auction list: submitting a query in the tab screen's
 * toolbar search, and picking a category on the categories screen. Each path catches the Intent
 * that the app starts and opens it through AppDriver. listOf then finds the AuctionListFragment in
 * the new activity and waits for it to load. The assertions read the fragment's adapter items as
 * auction titles, or read its not-found text.
 */
package com.valderix.ui.auctionlist;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.auction.categories.Category;
import com.valderix.lists.AuctionCardItem;
import com.valderix.ui.AuctionActivity;
import com.valderix.ui.CategoriesActivity;
import com.valderix.ui.TabbedAuctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inline search and the categories screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndCategoriesTest extends ListsTestBase {

    @Test
    public void inlineSearchShowsMatchesAndNamesTheQueryWhenNoneMatch() throws Exception {
        // The user is put in variant B of android_blank_page_content; the no-match case below
        // expects the empty notice to quote the query.
        TabbedAuctionActivity activity = openLists("seeker", "android_blank_page_content", "B");

        AuctionListFragment found = search(activity, "tablet");
        assertTrue(found instanceof SearchAuctionListFragment);
        assertEquals(Arrays.asList("Tablet 10 inch 64 GB"), titles(found));

        AuctionListFragment none = search(activity, "zeppelin");
        assertEquals("No auctions found for \"zeppelin\".", none.notFoundTextView.getText().toString());
        assertEquals(View.VISIBLE, none.searchIcon.getVisibility());
    }

    @Test
    public void categoriesOpenTheirListsAndAnEmptyOneNamesItself() throws Exception {
        TabbedAuctionActivity activity = openLists("browser", "android_categories", "B", "android_blank_page_content", "B");
        // With android_categories also in variant B, the search menu item is expected to start
        // CategoriesActivity instead of the inline search.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Intent next = AppDriver.awaitStartedActivity(10000);
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());
        Activity categories = AppDriver.open(next);
        ListView names = categories.findViewById(R.id.categories_list);
        waitFor("the categories", () -> names.getAdapter() != null && names.getAdapter().getCount() == 5);
        assertEquals("Electronics", names.getAdapter().getItem(0));

        // Position 0 is the Electronics entry checked above.
        names.performItemClick(null, 0, 0);
        AuctionListFragment electronics = listOf(AppDriver.open(AppDriver.awaitStartedActivity(10000)));
        assertTrue(electronics instanceof CategoryAuctionListFragment);
        assertEquals(Arrays.asList("Tablet 10 inch 64 GB", "Wireless Headphones", "Smart Watch"), titles(electronics));

        // Builds a category that the screen never listed, id 99 named Garden, from JSON and starts
        // its list directly. Its list is expected to be empty, with its name in the notice.
        AuctionActivity.startCategory(categories, new Gson().fromJson("{\"id\":99,\"name\":\"Garden\"}", Category.class));
        AuctionListFragment garden = listOf(AppDriver.open(AppDriver.awaitStartedActivity(10000)));
        assertEquals("No auctions found for \"Garden\".", garden.notFoundTextView.getText().toString());
    }

    private static AuctionListFragment search(TabbedAuctionActivity activity, String query) throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.inner_action_bar);
        // The search item may not be in the toolbar menu yet when the activity opens, so it is
        // polled for before being expanded.
        waitFor("the search item", () -> toolbar.getMenu().findItem(R.id.action_search) != null);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
        Intent next = AppDriver.awaitStartedActivity(10000);
        assertEquals(query, next.getStringExtra("searchQuery"));
        return listOf(AppDriver.open(next));
    }

    private static AuctionListFragment listOf(Activity activity) {
        List<AuctionListFragment> lists = new ArrayList<>();
        // A lambda cannot assign a local, so the first AuctionListFragment found is added to lists
        // in the same step that ends the wait; lists.get(0) is that fragment.
        waitFor("the list", () -> {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AuctionListFragment) {
                    lists.add((AuctionListFragment) fragment);
                    return true;
                }
            }
            return false;
        });
        return awaitLoaded(lists.get(0));
    }

    private static List<String> titles(AuctionListFragment list) {
        List<String> titles = new ArrayList<>();
        // Every item is cast to AuctionCardItem, so the list must hold only auction cards; any
        // other row type fails with a ClassCastException.
        for (Object event : list.adapter.items) {
            titles.add(((AuctionCardItem) event).auction.title);
        }
        return titles;
    }
}
