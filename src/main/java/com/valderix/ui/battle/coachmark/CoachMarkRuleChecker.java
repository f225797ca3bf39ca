/*
 * Computes once, when injected, whether coach marks are on and whether the auction list coach mark
 * still has to be shown.
 */
package com.valderix.ui.battle.coachmark;

import javax.inject.Inject;

/**
 * Tells a starting screen whether coach marks are enabled and whether the auction list coach mark
 * is due. Built per injection, so the values are those at the screen's creation.
 */
public class CoachMarkRuleChecker {
    public static final String LEARN_AUCTION_LIST = "LearnAuctionList";

    public final CoachMarkStore store;
    public final boolean enabled;
    /**
     * True when the auction list coach mark is shown on this creation (enabled and not seen yet),
     * so nothing else, such as the drawer, should open over it.
     */
    public final boolean coachMarkShown;

    @Inject
    public CoachMarkRuleChecker(CoachMarkStore store, CoachMarkSettings settings) {
        this.store = store;
        this.enabled = settings.coachMarksEnabled;
        // A name never saved reads as NOT_SEEN from the store, so with coach marks enabled a fresh
        // install gives true; once the mark is saved as seen, later creations give false.
        this.coachMarkShown = enabled && store.getState(LEARN_AUCTION_LIST) != CoachMarkModel.STATE_SEEN;
    }
}
