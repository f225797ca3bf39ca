/*
 * Chooses the timer label string from the auction's phase and passes the resolved text to the
 * fragment.
 */
package com.valderix.ui.battle.rules;

import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * The label above the timer: time to the start, time left, or ended.
 */
public class Rule04 extends BattleOverviewRule {

    public Rule04(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        int label;
        // Upcoming is tested first, then ended; anything else falls to the running label, so
        // exactly one label is set on every update.
        if (auction.isUpcoming()) {
            label = R.string.time_left_label_upcoming;
        } else if (auction.isEnded()) {
            label = R.string.time_left_label_ended;
        } else {
            label = R.string.time_left_label_running;
        }
        fragment.setTimeLeft(fragment.getString(label));
    }
}
