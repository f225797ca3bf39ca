/*
 * Sets the info row's visibility from five auction limit fields, so the row is shown or hidden
 * again on every update.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * The info row is shown only when at least one of its limits applies to this auction.
 */
public class Rule25 extends BattleOverviewRule {

    public Rule25(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        // halfOff is a Boolean that may be null, and Boolean.TRUE.equals counts null as false. A
        // noJumperLimit of 0 does not count as a limit.
        boolean anyLimit = auction.onePerUser || Boolean.TRUE.equals(auction.halfOff) || auction.free
                || auction.onePerWeek || auction.noJumperLimit > 0;
        fragment.auctionInfo.setVisibility(anyLimit ? View.VISIBLE : View.GONE);
    }
}
