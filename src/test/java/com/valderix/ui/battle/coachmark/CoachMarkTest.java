/*
 * Drives the battle screen's coach marks against a stub backend that is started for each test and
 * stopped afterwards. One test taps the overlay until it hides. After each step it records which
 * marks the CoachMarkStore reports as seen, then checks that sequence against ORDER and checks
 * that the backend ends up holding the same set for the user. The other test checks that the
 * overlay stays hidden on one auction, then on a running auction whose marks are all stored as
 * seen, and then checks how CoachMarkRuleChecker reacts to LEARN_AUCTION_LIST. openBattle creates
 * and logs in the user, so it relies on startBackend having run.
 */
package com.valderix.ui.battle.coachmark;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.BattleActivity;
import com.valderix.ui.view.OverlayWithHoleImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The battle screen's coach marks: each shown once, in order, on a running auction; stored and posted. */
@RunWith(RobolectricTestRunner.class)
public class CoachMarkTest {
    /**
     * Reference order of the marks: the tap loop uses its size to cap the number of passes, and
     * the recorded sequence must follow its order.
     */
    private static final List<String> ORDER = Arrays.asList("BattleTimer", "BattleBid", "BattleBuyBids", "BattleBidBuddy");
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
    public void tapsWalkThroughTheMarksInOrderAndEachIsKept() {
        Activity battle = openBattle(1001);
        OverlayWithHoleImageView overlay = (OverlayWithHoleImageView) battle.findViewById(R.id.coach_mark_background);
        // The overlay becomes visible only after the battle loads, so the loop starts only once it
        // is shown.
        AppDriver.idleUntil("the first coach mark", () -> overlay.getVisibility() == View.VISIBLE, 10000);
        CoachMarkStore store = new CoachMarkStore(RuntimeEnvironment.getApplication());
        List<String> shown = new ArrayList<>();
        // The loop ends when a tap hides the overlay; the assertion allows taps from 0 to
        // ORDER.size() inclusive, so with four names up to five passes are tolerated.
        for (int taps = 0; overlay.getVisibility() == View.VISIBLE; taps++) {
            assertTrue(taps <= ORDER.size());
            // Every visible step must cut exactly one hole, that is, highlight a single view.
            assertEquals(1, overlay.holes.size());
            for (String name : ORDER) {
                // Scanning in ORDER and adding only names not yet recorded lists the marks by when
                // they first became seen, with ties broken by ORDER.
                if (store.getState(name) == CoachMarkModel.STATE_SEEN && !shown.contains(name)) shown.add(name);
            }
            overlay.performClick();
            // Idling the main looper runs the work posted by the click before the next visibility
            // check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The timer and bid marks always have their views; the others follow in their order when theirs are shown.
        assertEquals(ORDER.subList(0, 2), shown.subList(0, 2));
        // Copying ORDER and calling retainAll keeps ORDER's sequence restricted to the shown
        // names; for example, shown [BattleTimer, BattleBid, BattleBidBuddy] passes, but
        // [BattleTimer, BattleBid, BattleBidBuddy, BattleBuyBids] would not.
        List<String> inOrder = new ArrayList<>(ORDER);
        inOrder.retainAll(shown);
        assertEquals(inOrder, shown);
        // Compared as sets, so the order in which the backend received the marks does not matter;
        // polled because posting happens asynchronously.
        AppDriver.idleUntil("the marks posted", () -> backend.coachMarksOf("learner").equals(new TreeSet<>(shown)), 10000);
    }

    @Test
    public void marksShowOnceAndOnlyOnRunningAuctions() {
        Context context = RuntimeEnvironment.getApplication();
        CoachMarkStore store = new CoachMarkStore(context);
        // On this auction the overlay must stay hidden, and BattleTimer must remain NOT_SEEN, so
        // nothing was stored for it.
        Activity ended = openBattle(1009);
        awaitOverview(ended);
        assertEquals(View.GONE, ended.findViewById(R.id.coach_mark_background).getVisibility());
        assertEquals(CoachMarkModel.NOT_SEEN, store.getState("BattleTimer"));

        for (String name : ORDER) {
            // Every mark is stored as seen before the running auction opens, so its hidden overlay
            // shows that the stored state is honoured.
            store.save(new CoachMarkModel(name, CoachMarkModel.STATE_SEEN));
        }
        // Built from the earlier activity as the Intent's context; the user is already logged in,
        // so openBattle, which creates the user, is not called a second time.
        Activity running = Robolectric.buildActivity(BattleActivity.class, BattleActivity.createBattleIntent(ended, 1001)).setup().get();
        awaitOverview(running);
        assertEquals(View.GONE, running.findViewById(R.id.coach_mark_background).getVisibility());

        CoachMarkSettings settings = new CoachMarkSettings(context);
        // With every ORDER name seen, a new checker reports coachMarkShown true; once
        // LEARN_AUCTION_LIST is also saved as seen, a new checker reports false.
        assertTrue(new CoachMarkRuleChecker(store, settings).coachMarkShown);
        store.save(new CoachMarkModel(CoachMarkRuleChecker.LEARN_AUCTION_LIST, CoachMarkModel.STATE_SEEN));
        assertFalse(new CoachMarkRuleChecker(store, settings).coachMarkShown);
    }

    private static void awaitOverview(Activity battle) {
        ViewPager images = (ViewPager) battle.findViewById(R.id.auction_card_gallery);
        // The gallery adapter is set once the auction overview has loaded; the extra settle gives
        // the coach-mark logic time to act before visibility is asserted.
        AppDriver.idleUntil("the overview", () -> images.getAdapter() != null, 10000);
        AppDriver.settle(500);
    }

    /**
     * Creates the user on each call, so each test calls it only once.
     */
    private Activity openBattle(int auctionId) {
        backend.createUser("learner", "learner@example.com", "secret1");
        AppDriver.logIn("learner", "secret1");
        Activity from = Robolectric.buildActivity(Activity.class).get();
        return Robolectric.buildActivity(BattleActivity.class, BattleActivity.createBattleIntent(from, auctionId)).setup().get();
    }
}
