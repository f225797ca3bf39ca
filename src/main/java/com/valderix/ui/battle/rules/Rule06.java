/*
 * Picks one of three winner card labels from the auction's phase and whether the user leads it.
 */
package com.valderix.ui.battle.rules;

import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * The label of the winner card: the winner of an ended auction, the user when leading, or the
 * highest bidder.
 */
public class Rule06 extends BattleOverviewRule {

    public Rule06(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        int label;
        // Ended is checked first, so a user who won an ended auction sees the ended label, not the
        // label for the leading user.
        if (auction.isEnded()) {
            label = R.string.auction_winner_label_ended;
        } else if (auction.isHighestBidder(state)) {
            label = R.string.auction_winner_label_you;
        } else {
            label = R.string.auction_winner_label_running;
        }
        fragment.currentWinnerCardLabel.setText(label);
    }
}
