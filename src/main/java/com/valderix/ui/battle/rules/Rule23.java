/*
 * For an ended auction the user does not lead, shows one of two alert buttons, chosen by alertSet.
 */
package com.valderix.ui.battle.rules;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * After an auction ended without the user winning it, he can ask to be alerted when the product is
 * auctioned again, or remove that alert.
 */
public class Rule23 extends BattleOverviewRule {

    public Rule23(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        if (auction.isEnded() && !auction.isHighestBidder(state)) {
            // alertSet picks the button: true offers removal, false offers setting a new alert.
            if (auction.alertSet) {
                fragment.showRemoveAlertButton();
            } else {
                fragment.showAlertMeButton();
            }
        }
    }
}
