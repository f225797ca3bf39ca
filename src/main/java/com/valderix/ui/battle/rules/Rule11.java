/*
 * Writes the booked BidBuddy count into up to three optional views, skipping each one the fragment
 * holds as null.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * Shows how many BidBuddy bids are still booked on this auction.
 */
public class Rule11 extends BattleOverviewRule {

    public Rule11(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        int booked = auction.bidsBooked;
        // A count of 0 hides the count text and its label; any positive count shows them.
        int visibility = booked > 0 ? View.VISIBLE : View.GONE;
        if (fragment.bookedBidsCounter != null) {
            // The counter gets the number even when it is 0, and its visibility is never changed
            // here.
            fragment.bookedBidsCounter.setText(String.valueOf(booked));
        }
        if (fragment.bidBuddyBookedCountText != null) {
            fragment.bidBuddyBookedCountText.setText(String.valueOf(booked));
            fragment.bidBuddyBookedCountText.setVisibility(visibility);
        }
        if (fragment.bidBuddyBookedCountLabel != null) {
            fragment.bidBuddyBookedCountLabel.setVisibility(visibility);
        }
    }
}
