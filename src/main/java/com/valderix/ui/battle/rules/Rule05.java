/*
 * Sets the timer colour on every update, choosing between the urgent and the normal colour
 * resource.
 */
package com.valderix.ui.battle.rules;

import android.support.v4.content.ContextCompat;

import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * The timer turns to the urgent colour in the last 10 seconds of a running auction.
 */
public class Rule05 extends BattleOverviewRule {

    public Rule05(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        // The bound is inclusive: 10 seconds left is urgent and 11 is not. Upcoming and ended
        // auctions always get the normal colour, which also clears an earlier urgent colour.
        boolean urgent = auction.isRunning() && auction.secondsLeft <= 10;
        fragment.setTimerColor(ContextCompat.getColor(fragment.getActivity(),
                urgent ? R.color.battle_timer_urgent : R.color.battle_timer_normal));
    }
}
