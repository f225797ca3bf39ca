/*
 * Drives the overview tab of a real auction screen through setAuction, using hand-built Auction
 * objects, and checks for each state which views are shown or hidden, the timer colour and the
 * label texts. The @Before step opens the screen for a logged-in user against a stub backend. It
 * waits until the overview has its first auction and a title, then keeps the fragment and its
 * account state. Each test then changes that state or passes new auctions, and the assertions read
 * the fragment's view fields directly. The auction helper copies id and title from the loaded
 * auction, so only status, winner and the fields a test sets differ.
 */
package com.valderix.ui.battle;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.BattleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valderix.ui.battle.BattleScreens.findOverview;
import static org.junit.Assert.assertEquals;

/**
 * The 25 overview rules on the real overview tab: each state an auction can be in is drawn through
 * setAuction, which builds the rules and applies them in order, and the views they drive are checked.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleOverviewRulesTest {
    /**
     * Short aliases for the visibility constants, so each assertVisibility call fits on one line.
     */
    private static final int V = View.VISIBLE;
    private static final int G = View.GONE;
    private BackendServer backend;
    private BattleOverviewFragment o;
    /**
     * The account state held by the overview; tests change its bid balance and winning limit
     * before calling setAuction, so the rules see the new values.
     */
    private AuctionState state;

    @Before
    public void openAuction() throws Exception {
        backend = AppDriver.startBackend();
        backend.createUser("ann", "ann@example.com", "secret1");
        AppDriver.logIn("ann", "secret1");
        Activity from = Robolectric.buildActivity(Activity.class).get();
        FragmentActivity battle = (FragmentActivity) AppDriver.open(
                BattleActivity.createBattleIntent(from, backend.auctionIds("open_auctions").get(0)));
        // The condition stores the overview into o and also needs its view and a non-empty title,
        // so no test starts before the first load has drawn the screen.
        AppDriver.idleUntil("the auction", () -> (o = findOverview(battle)) != null && o.auction != null
                && o.getView() != null && o.title.getText().length() > 0, 10000);
        // Gives the account 10 available bids for the baseline states; the booked-bids case later
        // drops this to 0 to reach the no-bids warning.
        state = o.account;
        state.availableBids = 10;
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(backend);
    }

    @Test
    public void upcomingAndRunningStates() {
        // With no winner, an upcoming auction shows only the coming-soon, bid buddy and buy it now
        // parts, and uses the upcoming time-left label.
        o.setAuction(auction(Auction.STATUS_UPCOMING, null));
        assertVisibility(V, o.comingSoon, o.bidBuddySection, o.buyItNowSection);
        assertVisibility(G, o.bidSection, o.priceContainer, o.currentWinnerCard, o.reviewCard, o.alertMeSection);
        assertEquals(o.getString(R.string.time_left_label_upcoming), o.timeLeftLabel.getText().toString());

        o.setAuction(auction(Auction.STATUS_RUNNING, null));
        assertVisibility(V, o.bidSection, o.bidButton, o.priceContainer, o.bidBuddyLearnSection, o.bidBuddyBookSection);
        assertVisibility(G, o.comingSoon, o.currentWinnerCard, o.winningBidButton, o.noBidsWarning, o.bidBuddyActiveSection,
                o.auctionInfo, o.diagonalBanner);
        // The helper gives a running auction 600 seconds left, which keeps the timer in its normal
        // colour.
        assertEquals(color(R.color.battle_timer_normal), o.timer.getCurrentTextColor());
        // A watcher who has not bid sees the leader.
        o.setAuction(auction(Auction.STATUS_RUNNING, "bob"));
        assertVisibility(V, o.currentWinnerCard);

        // The user is leading with 5 seconds left: the winning-bid button replaces the bid button,
        // the card says the user is the winner, and the timer turns urgent.
        Auction ending = auction(Auction.STATUS_RUNNING, "ann");
        ending.secondsLeft = 5;
        ending.bidsPlaced = 1;
        ending.onePerUser = true;
        o.setAuction(ending);
        assertVisibility(V, o.currentWinnerCard, o.winningBidButton, o.auctionInfo);
        assertVisibility(G, o.bidButton);
        assertEquals(o.getString(R.string.auction_winner_label_you), o.currentWinnerCardLabel.getText().toString());
        assertEquals(color(R.color.battle_timer_urgent), o.timer.getCurrentTextColor());

        // Another user leads, 4 bids are booked and the account has 0 bids: the active bid buddy
        // section shows the booked count and hides the no-bids warning.
        Auction booked = auction(Auction.STATUS_RUNNING, "bob");
        booked.bidsPlaced = 1;
        booked.bidsBooked = 4;
        state.availableBids = 0;
        o.setAuction(booked);
        assertVisibility(V, o.bidButton, o.bidBuddyActiveSection);
        assertVisibility(G, o.winningBidButton, o.bidBuddyBookSection, o.noBidsWarning);
        assertEquals("4", o.bidBuddyBookedCountText.getText().toString());
        // The same auction object with no booked bids brings back the no-bids warning and the
        // section for booking bids.
        booked.bidsBooked = 0;
        o.setAuction(booked);
        assertVisibility(V, o.noBidsWarning, o.bidBuddyBookSection);
    }

    @Test
    public void refusalStatesOfARunningAuction() {
        // One win against a limit of one: the limit card and the disabled bid button replace the
        // normal bid and booking controls.
        state.winningLimit = new AuctionState.WinningLimit();
        state.winningLimit.wins = 1;
        state.winningLimit.limit = 1;
        o.setAuction(auction(Auction.STATUS_RUNNING, "bob"));
        assertVisibility(V, o.winningLimitCard, o.disabledBidButton);
        assertVisibility(G, o.bidButton, o.bidBuddyBookSection);
        // Cleared so the limit does not block the later cases of this test.
        state.winningLimit = null;

        // When an auction takes no new bidders and blocks buy it now, the bid button is disabled
        // and the buy it now section is hidden, with no limit card involved.
        Auction closed = auction(Auction.STATUS_RUNNING, "bob");
        closed.noNewBidders = true;
        closed.buyItNowBlocked = true;
        o.setAuction(closed);
        assertVisibility(V, o.disabledBidButton);
        assertVisibility(G, o.bidButton, o.bidBuddyBookSection, o.buyItNowSection, o.winningLimitCard);

        // An unavailable auction hides bidding, bid buddy, time and price all together.
        Auction unavailable = auction(Auction.STATUS_RUNNING, null);
        unavailable.unavailable = true;
        o.setAuction(unavailable);
        assertVisibility(G, o.bidSection, o.bidBuddySection, o.timeContainer, o.priceContainer);

        // A pending bid buddy request disables the bid button. Once the flag is cleared and bid
        // buddy is marked as learned in preferences, the button is enabled and the learn section
        // goes.
        o.bidBuddyPending = true;
        o.setAuction(auction(Auction.STATUS_RUNNING, null));
        assertEquals(false, o.bidButton.isEnabled());
        o.bidBuddyPending = false;
        o.sharedPreferencesUtils.setBidBuddyLearned();
        o.setAuction(auction(Auction.STATUS_RUNNING, null));
        assertEquals(true, o.bidButton.isEnabled());
        assertVisibility(G, o.bidBuddyLearnSection);
    }

    @Test
    public void endedStates() {
        // An ended auction won by another user gets the sold tag and alert me, and loses the
        // bidding, time and fireworks views.
        Auction sold = auction(Auction.STATUS_ENDED, "bob");
        o.setAuction(sold);
        assertVisibility(V, o.cardTagSold, o.alertMeSection, o.alertMeButton, o.priceContainer);
        assertVisibility(G, o.cardTagWon, o.bidSection, o.bidBuddySection, o.timeContainer, o.fireworks, o.removeAlertMeButton);
        assertEquals("Sold", tagText(o.cardTagSold));
        // Setting alertSet on the same object and applying it again swaps in the remove-alert
        // button.
        sold.alertSet = true;
        o.setAuction(sold);
        assertVisibility(V, o.removeAlertMeButton);

        // An auction won by the user shows fireworks with pay now and the won tag, and hides alert
        // me, buy it now and the paid and review cards.
        o.setAuction(auction(Auction.STATUS_ENDED, "ann"));
        assertVisibility(V, o.fireworks, o.fireworksPayNowButton);
        assertVisibility(G, o.cardTagSold, o.alertMeSection, o.buyItNowSection, o.paidCard, o.reviewCard);
        assertVisibility(V, o.cardTagWon);
        assertEquals("Won", tagText(o.cardTagWon));

        // After purchase the paid and review cards replace the fireworks.
        Auction bought = auction(Auction.STATUS_ENDED, "ann");
        bought.purchased = true;
        o.setAuction(bought);
        assertVisibility(V, o.paidCard, o.reviewCard);
        assertVisibility(G, o.fireworks);

        // An exchanged win shows the paid card but no review card.
        Auction exchanged = auction(Auction.STATUS_ENDED, "ann");
        exchanged.exchanged = true;
        o.setAuction(exchanged);
        assertVisibility(V, o.paidCard);
        assertVisibility(G, o.fireworks, o.reviewCard);
    }

    /**
     * Ended auctions get 0 seconds left and all others get 600, so only a test that sets
     * secondsLeft itself reaches the urgent timer. The buy it now price is always 329.99.
     */
    private Auction auction(int status, String winner) {
        Auction auction = new Auction();
        auction.id = o.auction.id;
        auction.title = o.auction.title;
        auction.status = status;
        auction.secondsLeft = status == Auction.STATUS_ENDED ? 0 : 600;
        auction.winnerName = winner;
        auction.buyItNowPrice = 329.99;
        return auction;
    }

    /**
     * Reads the label inside a tag view through its tag_text child.
     */
    private static String tagText(View tag) {
        return ((TextView) tag.findViewById(R.id.tag_text)).getText().toString();
    }

    /**
     * Resolves the colour resource through the fragment's activity, so it compares directly with
     * getCurrentTextColor.
     */
    private int color(int res) {
        return ContextCompat.getColor(o.getActivity(), res);
    }

    /**
     * Uses each view's resource entry name as the failure message, so a failing check names the
     * view that was wrong.
     */
    private static void assertVisibility(int visibility, View... views) {
        for (View view : views) {
            assertEquals(view.getResources().getResourceEntryName(view.getId()), visibility, view.getVisibility());
        }
    }

}
