/*
 * Decides which coach mark to show on the battle screen and draws it on an overlay view.
 * showCoachMark walks a fixed list of names, targets and texts and picks the first mark not yet
 * seen whose target is laid out. It draws that mark through show, marks it seen in the store, runs
 * the post task and tracks it. show scrolls so the target sits below a top margin, locks
 * scrolling, then cuts a hole over the target with an icon and text beneath it. Calling
 * showCoachMark again moves to the next mark and hides the overlay once none remain.
 */
package com.valderix.ui.battle.coachmark;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.battle.coachmark.PostCoachMarkTaskFactory;
import com.valderix.tracking.events.EventTracker;
import com.valderix.ui.battle.BattleOverviewFragment;
import com.valderix.ui.view.OverlayWithHoleImageView;

import javax.inject.Inject;

/**
 * The battle screen's coach marks: timer, bid button, buy bids and BidBuddy, in that order. Each is
 * shown once, as a hole in the dimming overlay over its view with a text below it; a tap on the
 * overlay moves on to the next one.
 */
public class CoachMarkHelper {
    /**
     * Keys for the store, the post task and tracking; the array order below fixes the order marks
     * are shown in.
     */
    static final String BATTLE_TIMER = "BattleTimer";
    static final String BATTLE_BID = "BattleBid";
    static final String BATTLE_BUY_BIDS = "BattleBuyBids";
    static final String BATTLE_BIDBUDDY = "BattleBidBuddy";

    public final CoachMarkSettings settings;
    private final CoachMarkStore store;
    private final PostCoachMarkTaskFactory postCoachMarkTaskFactory;
    private final EventTracker eventTracker;

    @Inject
    public CoachMarkHelper(CoachMarkSettings settings, CoachMarkStore store,
                           PostCoachMarkTaskFactory postCoachMarkTaskFactory, EventTracker eventTracker) {
        this.settings = settings;
        this.store = store;
        this.postCoachMarkTaskFactory = postCoachMarkTaskFactory;
        this.eventTracker = eventTracker;
    }

    /**
     * Shows the first unseen coach mark whose view is on screen and returns true. Without one the
     * overlay is hidden, scrolling is enabled again and false is returned.
     */
    public boolean showCoachMark(Auction auction, OverlayWithHoleImageView overlay, View timeContainer,
                                 Button buyBidsButton, Button bidButton, View bidBuddyLearnSection,
                                 View bidBuddyBookSection, BattleOverviewFragment.BattleStateListener stateListener) {
        // The BidBuddy mark points at the learn section when that is laid out, otherwise at the
        // book section, which isReady checks again in the loop.
        View bidBuddyTarget = isReady(bidBuddyLearnSection) ? bidBuddyLearnSection : bidBuddyBookSection;
        String[] names = {BATTLE_TIMER, BATTLE_BID, BATTLE_BUY_BIDS, BATTLE_BIDBUDDY};
        View[] targets = {timeContainer, bidButton, buyBidsButton, bidBuddyTarget};
        int[] texts = {R.string.coach_mark_battle_timer, R.string.coach_mark_battle_bid,
                R.string.coach_mark_battle_buy_bids, R.string.coach_mark_battle_bidbuddy};

        if (auction.isCoachMarkEnabled()) {
            for (int i = 0; i < names.length; i++) {
                // A target that is not laid out yet is skipped for now, so a later mark can show
                // first and the skipped one comes up on a later call.
                if (store.getState(names[i]) != CoachMarkModel.STATE_SEEN && isReady(targets[i])) {
                    show(overlay, targets[i], overlay.getResources().getString(texts[i]), stateListener);
                    // Marked seen as soon as it is drawn, so it is never shown twice, even if the
                    // user leaves before tapping.
                    store.save(new CoachMarkModel(names[i], CoachMarkModel.STATE_SEEN));
                    postCoachMarkTaskFactory.create(names[i]).execute();
                    eventTracker.trackCoachMarkShown(names[i]);
                    return true;
                }
            }
        }
        // Reached when coach marks are disabled for the auction, or when every mark is seen or not
        // ready; the screen is left scrollable.
        overlay.clear();
        overlay.setVisibility(View.GONE);
        if (stateListener != null) {
            stateListener.setScrollingEnabled(true);
        }
        return false;
    }

    /**
     * A view can be pointed at once it is shown and laid out.
     */
    private static boolean isReady(View view) {
        // Zero width or height means the view is not laid out yet, and a hole built from it would
        // be empty.
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private static void show(OverlayWithHoleImageView overlay, View target, String text,
                             BattleOverviewFragment.BattleStateListener stateListener) {
        // 48 dp, for example 96 px at density 2. It is used both as the space kept above the
        // target and to place the icon and text.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                overlay.getResources().getDisplayMetrics());
        if (stateListener != null) {
            // The target's offset inside the overview is where the battle screen scrolls to.
            int top = 0;
            View root = overlay.getRootView();
            // Sums each view's top up the parent chain until it reaches the child of the overlay's
            // parent, giving the target's offset in that container. The loop also stops at the
            // root or at a parent that is not a View.
            for (View view = target; view != null && view != root && view.getParent() instanceof View;
                 view = (View) view.getParent()) {
                top += view.getTop();
                if (view.getParent() == overlay.getParent()) {
                    break;
                }
            }
            // Clamped at 0, so a target near the top never asks for a negative scroll.
            stateListener.scrollTo(Math.max(0, top - margin));
            // Stays locked until showCoachMark finds nothing more to show.
            stateListener.setScrollingEnabled(false);
        }

        int[] location = new int[2];
        target.getLocationInWindow(location);
        // Window coordinates, so the hole lines up wherever the target sits in the hierarchy.
        Rect hole = new Rect(location[0], location[1], location[0] + target.getWidth(),
                location[1] + target.getHeight());
        int[] overlayLocation = new int[2];
        overlay.getLocationInWindow(overlayLocation);

        // Cleared before adding, so holes from earlier marks do not accumulate.
        overlay.clear();
        overlay.holes.add(hole);
        // The icon sits under the hole, in the gap above the text.
        Drawable icon = ContextCompat.getDrawable(overlay.getContext(), R.drawable.ic_coach_mark_pointer);
        // The overlay draws in its own coordinates, so its window position is subtracted. The icon
        // is centred on the hole and placed margin/2 - margin/8 below it; for example, 48 - 12 =
        // 36 px at a margin of 96.
        overlay.addDrawable(icon, hole.centerX() - overlayLocation[0] - icon.getMinimumWidth() / 2,
                hole.bottom - overlayLocation[1] + margin / 2 - margin / 8);
        // 22 sp converted to pixels, so the text follows the user's font scale.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                overlay.getResources().getDisplayMetrics());
        // The text starts margin/2 below the hole; for example, 48 px at a margin of 96, which is
        // 12 px below the icon's top edge.
        overlay.addText(text, hole.bottom - overlayLocation[1] + margin / 2, textSize);
        overlay.setVisibility(View.VISIBLE);
    }
}
