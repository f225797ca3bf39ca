/*
 * Sets the bid button's enabled state from the fragment's bidBuddyPending flag on every update, in
 * any auction phase, overriding the enable that Rule01 applies first.
 */
package com.valderix.ui.battle.rules;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * While a BidBuddy request is on its way, a single bid cannot be placed.
 */
public class Rule12 extends BattleOverviewRule {

    public Rule12(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        fragment.bidButton.setEnabled(!fragment.bidBuddyPending);
    }
}
