/*
 * Hides the BidBuddy learn section when the stored preferences say it has been learned.
 */
package com.valderix.ui.battle.rules;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.preferences.AppPreferences;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * Once the user has read the BidBuddy explanation, its learn button is hidden.
 */
public class Rule20 extends BattleOverviewRule {

    private final AppPreferences preferences;

    public Rule20(Auction auction, AuctionState state, AppPreferences preferences) {
        super(auction, state);
        this.preferences = preferences;
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        // The flag is read on every apply, so a change takes effect on the next auction update;
        // until then Rule01's visible learn section stays.
        if (preferences.isBidBuddyLearned()) {
            fragment.hideBidBuddyLearn();
        }
    }
}
