/*
 * Checks the tabbed auction lists on top of ListsTestBase, which supplies the backend and helpers
 * such as openLists, shownList, showTab, row and waitFor. The tests cover tab titles and paging,
 * live-update polling, pull and floating-button refresh, and the list and card styles. They also
 * cover broadcast reloads, bookmarking, and how a card shows an auction in each state. Adapter
 * item 0 is a promo, so the first card sits at position 1. Time moves by advancing the main
 * looper. Private fields are read by reflection where the fragment or banner does not expose them.
 */
package com.valderix.ui.auctionlist;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.events.AppEvent;
import com.valderix.lists.AuctionCardItem;
import com.valderix.tasks.DataUpdateListener;
import com.valderix.ui.BattleActivity;
import com.valderix.ui.TabbedAuctionActivity;
import com.valderix.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabbed lists, live updates, the auction cards and bookmarking from a card. */
@RunWith(RobolectricTestRunner.class)
public class AuctionListsTest extends ListsTestBase {

    @Test
    public void tabsLoadPageRefreshAndScrollToTop() throws Exception {
        // 25 extra auctions make the open tab longer than one page: the first page gives 1 + 20
        // items, and after the next page there are 1 + 31.
        for (int i = 0; i < 25; i++) {
            backend.addAuction(1, "Extra " + i, 2, 3000);
        }
        TabbedAuctionActivity activity = openLists("tabs", "android_scroll_to_top", "B");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(Arrays.asList("All", "Upcoming", "Open", "Bookmarked", "Winners"), titles(pager));
        // The pager opens on index 2, the "Open" tab.
        assertEquals(2, pager.getCurrentItem());
        // The coach-mark dialog is expected on this first open; the end of the test checks that it
        // does not come back.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("LearnAuctionListDialogFragment"));

        AuctionListFragment list = shownList(activity);
        // Item 0 is the promo, so the item count is the 20 cards plus one.
        assertEquals(AppEvent.TYPE_PROMO, list.adapter.items.get(0).getType());
        assertEquals(1 + 20, list.adapter.getItemCount());
        // Live updates ask for the shown rows and three more each side (0..shown+3 here), cards only.
        int shown = list.recyclerView.getChildCount();
        assertEquals(ids(list).subList(0, shown + 3), updateListener(list).getVisibleAuctionIds());

        // Scrolling far past the end reaches the last row, which loads the next page.
        list.recyclerView.scrollBy(0, 1000000);
        waitFor("the next page", () -> list.adapter.getItemCount() == 1 + 31);

        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        LinearLayoutManager layout = (LinearLayoutManager) list.recyclerView.getLayoutManager();
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < 100 && layout.findFirstVisibleItemPosition() != 0; i++) {
            advance(50);
            seen.add(layout.findFirstVisibleItemPosition());
        }
        assertEquals(seen.toString(), 0, layout.findFirstVisibleItemPosition());

        // Reaching the end while a pull loads asks for no page: the pull's first page replaces the list.
        list.onRefresh();
        list.recyclerView.scrollBy(0, 1000000);
        // Gives the pull and the end-of-list scroll 1000 ms before the item count is checked.
        AppDriver.settle(1000);
        waitFor("the reloaded first page", () -> list.adapter.getItemCount() == 1 + 20);
        // A pull while the next page loads shows the first page, not that page.
        List<Integer> firstPage = ids(list);
        // Scrolling up and then down again reaches the end once more and starts a next-page load.
        // The pull right after it must still end on the first page.
        list.recyclerView.scrollBy(0, -1000000);
        list.recyclerView.scrollBy(0, 1000000);
        list.onRefresh();
        AppDriver.settle(1000);
        waitFor("the first page after the pull", () -> ids(list).equals(firstPage) && list.adapter.getItemCount() == 1 + 20);

        // Ended auctions are not polled.
        assertEquals(new ArrayList<Integer>(), updateListener(showTab(activity, 4)).getVisibleAuctionIds());

        // The coach mark shows on the first open only.
        TabbedAuctionActivity again = Robolectric.buildActivity(TabbedAuctionActivity.class, activity.getIntent()).setup().get();
        AppDriver.settle(500);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("LearnAuctionListDialogFragment"));
    }

    @Test
    public void floatingRefreshButtonShowsThreeMinutesAfterLoad() throws Exception {
        // The button stays hidden after the load; 180000 ms of looper time is the three minutes.
        AuctionListFragment list = shownList(openLists("floater", "android_pull_to_refresh_floating_button", "B"));
        assertEquals(View.GONE, list.refreshFloatingButton.getVisibility());
        advance(180000);
        waitFor("the refresh button", () -> list.refreshFloatingButton.getVisibility() == View.VISIBLE);

        // The auction is added after the load, so it can appear only through the reload that the
        // button starts.
        int auction = backend.addAuction(1, "Fresh", 2, 3000);
        list.refreshFloatingButton.performClick();
        waitFor("the reloaded list with the new auction", () -> ids(list).contains(auction));
        // Advances 200 ms of looper time on each check until the button hides again.
        waitFor("the button to hide", () -> {
            advance(200);
            return list.refreshFloatingButton.getVisibility() == View.GONE;
        });
    }

    @Test
    public void menuTogglesListAndCardStyle() throws Exception {
        TabbedAuctionActivity activity = openLists("styler", "android_default_list_style", "B");
        AuctionListFragment list = shownList(activity);
        // In card style the thumbnail is wider than half the list; in list style it is narrower,
        // so both toggles can be checked against width / 2.
        int width = list.recyclerView.getWidth();
        assertTrue(row(list, 1).itemView.findViewById(R.id.auction_card_thumbnail_image).getWidth() > width / 2);

        shadowOf(activity).clickMenuItem(R.id.toggle_auction_type);
        waitFor("the list style", () -> row(list, 1).itemView.findViewById(R.id.auction_card_thumbnail_image).getWidth() < width / 2);
        shadowOf(activity).clickMenuItem(R.id.toggle_auction_type);
        waitFor("the card style", () -> row(list, 1).itemView.findViewById(R.id.auction_card_thumbnail_image).getWidth() > width / 2);
    }

    @Test
    public void liveUpdatesChangeCardsAndBroadcastReloadsItsList() throws Exception {
        TabbedAuctionActivity activity = openLists("watcher");
        AuctionListFragment list = shownList(activity);
        AuctionCardItem first = (AuctionCardItem) list.adapter.items.get(1);
        // The first card starts with its timer hidden.
        assertEquals(View.GONE, ((AuctionCardViewHolder) row(list, 1)).vTimerContainer.getVisibility());

        // The backend clock is stopped, so the 8 s left stay fixed and the card must read exactly
        // 00:00:08. Each check advances 1000 ms so that a live update can arrive.
        backend.setClockRunning(false);
        backend.setSecondsLeft(first.auction.id, 8);
        waitFor("the running timer on the card", () -> {
            advance(1000);
            AuctionCardViewHolder card = (AuctionCardViewHolder) row(list, 1);
            return card.vTimerContainer.getVisibility() == View.VISIBLE && card.vTimer.getText().toString().equals("00:00:08");
        });

        // The upcoming tab (beside the shown one) reloads on the refresh broadcast for its type.
        AuctionListFragment upcoming = null;
        // Finds the upcoming tab among the sibling fragments by its "auctionListType" argument.
        for (Fragment fragment : list.getParentFragment().getChildFragmentManager().getFragments()) {
            if ("upcoming_auctions".equals(fragment.getArguments().getString("auctionListType"))) {
                upcoming = (AuctionListFragment) fragment;
            }
        }
        AuctionListFragment upcomingList = awaitLoaded(upcoming);
        // Added after the upcoming list has loaded, so it shows only if the broadcast makes that
        // list reload.
        int auction = backend.addAuction(2, "Coming soon", 1, 600);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.valderix.ACTION_UPDATE_LIST").putExtra("auctionListType", "upcoming_auctions"));
        waitFor("the reloaded upcoming list", () -> ids(upcomingList).contains(auction));
    }

    @Test
    public void simplifiedListsShowThreeTabsAndTheirOwnBookmarkMessage() throws Exception {
        TabbedAuctionActivity activity = openLists("simple", "android_simplified_lists", "B", "android_no_bookmarked_auctions", "B");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(Arrays.asList("Open", "Closed", "Bookmarked"), titles(pager));
        assertEquals(0, pager.getCurrentItem());
        // Each tab must match the backend's ids for the list type it shows.
        assertEquals(backend.auctionIds("open_and_upcoming"), ids(shownList(activity)));
        assertEquals(backend.auctionIds("blocked_and_ended"), ids(showTab(activity, 1)));
        assertEquals(activity.getString(R.string.no_bookmarked_auction), showTab(activity, 2).notFoundTextView.getText().toString());
    }

    @Test
    public void bookmarkedCardShowsInTheBookmarkedTab() throws Exception {
        TabbedAuctionActivity activity = openLists("keeper");
        AuctionListFragment bookmarked = showTab(activity, 3);
        // With nothing bookmarked, the bookmarked tab shows its not-found view and text.
        assertEquals(View.VISIBLE, bookmarked.notFound.getVisibility());
        assertEquals("No auctions found", bookmarked.notFoundTextView.getText().toString());

        AuctionListFragment open = showTab(activity, 2);
        AuctionCardViewHolder card = (AuctionCardViewHolder) row(open, 1);
        Auction auction = ((AuctionCardItem) open.adapter.items.get(1)).auction;
        // The icon turns to the full star right after the click, while the stored flag is set
        // later and has to be awaited.
        card.vBookmark.performClick();
        assertEquals(R.drawable.ic_star_full, shadowOf(card.vBookmark.getDrawable()).getCreatedFromResId());
        waitFor("the stored bookmark", () -> auction.bookmarked);

        // The bookmarked tab is refreshed before its contents are checked.
        showTab(activity, 3).onRefresh();
        waitFor("the bookmarked auction", () -> ids(bookmarked).equals(Arrays.asList(auction.id)));
        assertEquals(View.GONE, bookmarked.notFound.getVisibility());
    }

    @Test
    public void cardShowsItsAuctionByStateAndOpensTheBattle() throws Exception {
        AuctionListFragment list = shownList(openLists("viewer"));
        AuctionCardViewHolder card = (AuctionCardViewHolder) row(list, 1);
        Auction shown = ((AuctionCardItem) list.adapter.items.get(1)).auction;
        assertEquals(shown.title, card.vTitle.getText().toString());
        assertEquals(String.format(java.util.Locale.US, "Buy it now $%.2f", shown.buyItNowPrice), card.vBuyItNow.getText().toString());
        // Tapping the card opens the battle screen for that auction's id; -1 makes a missing extra
        // fail.
        card.itemView.findViewById(R.id.auction_card).performClick();
        Intent battle = AppDriver.awaitStartedActivity(10000);
        assertEquals(BattleActivity.class.getName(), battle.getComponent().getClassName());
        assertEquals(shown.id, battle.getIntExtra("auctionId", -1));

        // The state comes from sold, unavailable and the last 10 seconds, in that order.

        card.bind(new AuctionCardItem(auction(2, 8, null)));
        assertEquals(View.VISIBLE, card.vTimerContainer.getVisibility());
        assertEquals("00:00:08", card.vTimer.getText().toString());
        assertEquals("Current price", card.vPriceText.getText().toString());
        assertEquals("$1.25", card.vPrice.getText().toString());

        card.bind(new AuctionCardItem(auction(2, 600, null)));
        assertEquals(View.GONE, card.vTimerContainer.getVisibility());
        assertEquals("Starts", card.vPriceText.getText().toString());

        card.bind(new AuctionCardItem(auction(1, 130, null)));
        // 130 s with status 1 reads "In 2 minutes", which is 130 / 60 in whole minutes.
        assertEquals("In 2 minutes", card.vPrice.getText().toString());

        // With status 3 the tag reads "Won" when the winner is the session's user and "Sold"
        // otherwise, and the bookmark is hidden.
        card.bind(new AuctionCardItem(auction(3, 0, list.session.auctionState.username)));
        assertEquals("Won", ((android.widget.TextView) card.vCardTag.findViewById(R.id.tag_text)).getText().toString());
        assertEquals(View.VISIBLE, card.vCardTag.getVisibility());
        assertEquals(View.GONE, card.vBookmark.getVisibility());
        assertEquals("Final price", card.vPriceText.getText().toString());
        card.bind(new AuctionCardItem(auction(3, 0, "someone_else")));
        assertEquals("Sold", ((android.widget.TextView) card.vCardTag.findViewById(R.id.tag_text)).getText().toString());

        // Same values as the timed case, but unavailable hides the price, the timer and the tag.
        Auction unavailable = auction(2, 8, null);
        unavailable.unavailable = true;
        card.bind(new AuctionCardItem(unavailable));
        assertEquals(View.GONE, card.vPriceContainer.getVisibility());
        assertEquals(View.GONE, card.vTimerContainer.getVisibility());
        assertEquals(View.GONE, card.vCardTag.getVisibility());

        // Booked and placed bids and a jumper limit show their labels and image together with the
        // price.
        Auction booked = auction(2, 8, null);
        booked.bidsBooked = 12;
        booked.bidsPlaced = 3;
        booked.noJumperLimit = 2;
        card.bind(new AuctionCardItem(booked));
        assertEquals(View.VISIBLE, card.vPriceContainer.getVisibility());
        assertEquals(View.VISIBLE, card.vBidsBookedLabel.getVisibility());
        assertEquals(View.VISIBLE, card.vBidsPlacedLabel.getVisibility());
        assertEquals(View.VISIBLE, card.jumperLimitImage.getVisibility());
    }

    @Test
    public void redesignedCardBannerShowsItsOwnAuctionsBids() throws Exception {
        AuctionCardViewHolder card = (AuctionCardViewHolder) row(shownList(openLists("banner", "android_auction_list_redesign", "B")), 1);
        Auction placed = auction(2, 8, null);
        placed.bidsBooked = 2;
        placed.bidsPlaced = 3;
        card.bind(new AuctionCardItem(placed));
        // secondMessage is private to the banner and read by reflection; it starts with the 3 bids
        // placed.
        assertTrue(String.valueOf(field(card.diagonalBanner, "secondMessage")).startsWith("3"));

        Auction bookedOnly = auction(2, 7, null);
        bookedOnly.bidsBooked = 4;
        card.bind(new AuctionCardItem(bookedOnly));
        assertEquals(View.VISIBLE, card.diagonalBanner.getVisibility());
        // With bids booked but none placed, the banner still shows, but its second message is
        // empty.
        assertEquals("", String.valueOf(field(card.diagonalBanner, "secondMessage")));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass would throw NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Auction auction(int status, int secondsLeft, String winner) {
        Auction auction = new Auction();
        // The id mixes status and seconds, so status 2 with 8 s gives 92008. Different pairs
        // differ as long as secondsLeft stays below 1000.
        auction.id = 90000 + status * 1000 + secondsLeft;
        auction.status = status;
        auction.title = "Rule auction";
        auction.price = 1.25;
        auction.secondsLeft = secondsLeft;
        auction.winnerName = winner;
        return auction;
    }

    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    static void advance(long millis) {
        // Moves only the main looper's clock; no real time passes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    static List<Integer> ids(AuctionListFragment list) {
        List<Integer> ids = new ArrayList<>();
        // Keeps only card items, so the promo and any other non-card rows are skipped.
        for (AppEvent event : list.adapter.items) {
            if (event instanceof AuctionCardItem) {
                ids.add(((AuctionCardItem) event).auction.id);
            }
        }
        return ids;
    }

    private static DataUpdateListener updateListener(AuctionListFragment list) throws Exception {
        // The fragment keeps its update listener in the private "dataUpdateCallback" field, which
        // is read by reflection to get the auction ids it polls.
        Field field = AuctionListFragment.class.getDeclaredField("dataUpdateCallback");
        field.setAccessible(true);
        return (DataUpdateListener) field.get(list);
    }
}
