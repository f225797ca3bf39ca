/*
 * Checks the bidder tabs below the auction overview against a stub backend. The first test seeds
 * three bids from two users, opens the running auction, and checks the history rows, the colour
 * per bidder, the current winner card and the other bidders tab. The second test adds a promo
 * twist active for the next hour, opens an ended auction twice, and checks the winner details and
 * the previous winners tab with its warning. Lists fill asynchronously, so every read goes through
 * rows or idleUntil with a 10-second limit. text and tabs turn views into strings for comparison.
 */
package com.valderix.ui.battle;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.BattleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The bidder tabs under the auction: bidding history with the current winner, other bidders, previous winners. */
@RunWith(RobolectricTestRunner.class)
public class BidderTabsTest {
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
    public void runningAuctionShowsColouredHistoryWinnerAndOtherBidders() {
        for (String name : new String[]{"amy", "bob"}) {
            backend.createUser(name, name + "@example.com", "secret1");
        }
        // The first and third bids come from the same user, so the history has 3 rows: rows 0 and
        // 2 share a colour and row 1 differs. The other bidders tab then has 2 rows, with "2 bids
        // placed" for the repeat bidder.
        backend.bid("amy", 1001);
        backend.bid("bob", 1001);
        backend.bid("amy", 1001);
        Activity battle = openBattle(1001);

        ViewGroup history = rows(battle, R.id.bidding_history, 3);
        // colorOf also checks the username, so the row order is checked along with the colours.
        int amy = colorOf(history.getChildAt(0), "amy");
        assertNotEquals(amy, colorOf(history.getChildAt(1), "bob"));
        assertEquals(amy, colorOf(history.getChildAt(2), "amy"));
        AppDriver.idleUntil("the current winner", () -> "amy".equals(text(battle, R.id.current_winner_name)), 10000);
        assertEquals(battle.getString(R.string.default_bio), text(battle, R.id.current_winner_bio));
        assertEquals("N/A", text(battle, R.id.current_winner_state));

        // A running auction has only two tabs; the previous winners tab appears only for the ended
        // auction in the other test.
        assertEquals("[Bidding history, Other bidders]", tabs(battle));
        // the tabs belong to the auction screen's fragment, not to the activity, and go with it
        assertTrue(((FragmentActivity) battle).getSupportFragmentManager().getFragments().stream()
                .noneMatch(fragment -> fragment instanceof BattleTabFragment));
        ((ViewPager) battle.findViewById(R.id.bidders_pager)).setCurrentItem(1);
        ViewGroup others = rows(battle, R.id.other_bidders, 2);
        assertEquals(amy, colorOf(others.getChildAt(0), "amy"));
        assertEquals("2 bids placed", ((TextView) others.getChildAt(0).findViewById(R.id.bidder_value)).getText().toString());
    }

    @Test
    public void endedAuctionLoadsWinnerAndShowsPreviousWinnersWithWarning() {
        // Backend times are in seconds; the promo runs from 60 s ago to an hour from now, so it is
        // active when the screen loads.
        long now = System.currentTimeMillis() / 1000;
        backend.addPromoTwist("ONE_WIN_PER_WEEK", now - 60, now + 3600);
        // The app loads the promo schedule once, when a screen first needs it: the second visit knows it from the start.
        openBattle(1009);
        // Gives the first visit 1000 ms to finish loading before the second screen is built.
        AppDriver.settle(1000);
        Activity battle = Robolectric.buildActivity(BattleActivity.class,
                BattleActivity.createBattleIntent(Robolectric.buildActivity(Activity.class).get(), 1009)).setup().get();

        // Only the date's shape is checked, two digits, two digits and four digits with slashes,
        // because the value depends on the seeded data.
        AppDriver.idleUntil("the winner's details", () -> "lucky_209".equals(text(battle, R.id.current_winner_name))
                && text(battle, R.id.current_winner_date).matches("\\d\\d/\\d\\d/\\d{4}"), 10000);
        // The win limits row of the winner card stays hidden even while the promo is active.
        assertEquals(View.GONE, battle.findViewById(R.id.current_winner_win_limits).getVisibility());
        // The third tab is added only after a load, so it is waited for before the pager switches
        // to it.
        AppDriver.idleUntil("the previous winners tab", () -> tabs(battle).equals("[Bidding history, Other bidders, Previous winners]"), 10000);
        ((ViewPager) battle.findViewById(R.id.bidders_pager)).setCurrentItem(2);
        ViewGroup winners = rows(battle, R.id.previous_winners, 1);
        assertEquals("lucky_209", text(winners.getChildAt(0), R.id.bidder_username));
        assertEquals(battle.getString(R.string.previous_winners_opw_warning), text(battle, R.id.opw_previous_winners_warning));
        assertTrue(battle.findViewById(R.id.opw_previous_winners_warning).isShown());
    }

    /**
     * Creates and logs in a user on each call, so a test that builds a second screen does so
     * directly instead of calling this again.
     */
    private Activity openBattle(int auctionId) {
        backend.createUser("viewer", "viewer@example.com", "secret1");
        AppDriver.logIn("viewer", "secret1");
        Activity from = Robolectric.buildActivity(Activity.class).get();
        return Robolectric.buildActivity(BattleActivity.class, BattleActivity.createBattleIntent(from, auctionId)).setup().get();
    }

    /**
     * Waits for exactly count children, so a list with extra rows times out instead of passing.
     */
    private static ViewGroup rows(Activity battle, int listId, int count) {
        AppDriver.idleUntil("rows of the list", () -> {
            ViewGroup list = (ViewGroup) battle.findViewById(listId);
            return list != null && list.getChildCount() == count;
        }, 10000);
        return (ViewGroup) battle.findViewById(listId);
    }

    private static int colorOf(View row, String username) {
        TextView name = (TextView) row.findViewById(R.id.bidder_username);
        assertEquals(username, name.getText().toString());
        return name.getCurrentTextColor();
    }

    /**
     * Accepts either an Activity or a View as the parent. It returns null when the view is absent,
     * which lets conditions call equals on a literal without failing.
     */
    private static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /**
     * Formats the tab titles like a list's toString, for example "[Bidding history, Other
     * bidders]".
     */
    private static String tabs(Activity battle) {
        TabLayout layout = (TabLayout) battle.findViewById(R.id.bidders_tabs);
        StringBuilder names = new StringBuilder("[");
        for (int i = 0; i < layout.getTabCount(); i++) {
            names.append(i > 0 ? ", " : "").append(layout.getTabAt(i).getText());
        }
        return names.append("]").toString();
    }
}
