/*
 * Resets the overview to its running-auction baseline on every update. It shows the bid, price,
 * timer, winner, BidBuddy learn, Buy It Now and info sections, and hides every state-specific
 * extra.
 */
package com.valderix.ui.battle.rules;

import android.view.View;

import com.valderix.auction.Auction;
import com.valderix.model.AuctionState;
import com.valderix.ui.battle.BattleOverviewFragment;

/**
 * Puts every section in its state for a running auction; the rules after it change only what
 * differs.
 */
public class Rule01 extends BattleOverviewRule {

    public Rule01(Auction auction, AuctionState state) {
        super(auction, state);
    }

    @Override
    public void applyTo(BattleOverviewFragment fragment) {
        fragment.showBidSections();
        fragment.showPriceContainer();
        fragment.timeContainer.setVisibility(View.VISIBLE);
        fragment.currentWinnerCard.setVisibility(View.VISIBLE);
        fragment.bidButton.setVisibility(View.VISIBLE);
        // Re-enabling here undoes a disable left over from an earlier update; Rule12 then decides
        // again from bidBuddyPending.
        fragment.bidButton.setEnabled(true);
        fragment.bidBuddyLearnSection.setVisibility(View.VISIBLE);
        fragment.buyItNowSection.setVisibility(View.VISIBLE);
        fragment.auctionInfo.setVisibility(View.VISIBLE);
        fragment.comingSoon.setVisibility(View.GONE);
        fragment.winningBidButton.setVisibility(View.GONE);
        fragment.disabledBidButton.setVisibility(View.GONE);
        fragment.noBidsWarning.setVisibility(View.GONE);
        fragment.winningLimitCard.setVisibility(View.GONE);
        fragment.alertMeSection.setVisibility(View.GONE);
        // Hiding the fireworks, the review card and the optional views on every update keeps a
        // view shown for one auction state from lingering after the state changes; Rule18, Rule19
        // and Rule24 show them again while their conditions still hold.
        fragment.fireworks.setVisibility(View.GONE);
        fragment.reviewCard.setVisibility(View.GONE);
        // These four views may be null in the fragment, so each is checked before use.
        if (fragment.noNewBiddersButton != null) {
            fragment.noNewBiddersButton.setVisibility(View.GONE);
        }
        if (fragment.paidCard != null) {
            fragment.paidCard.setVisibility(View.GONE);
        }
        if (fragment.paidForButton != null) {
            fragment.paidForButton.setVisibility(View.GONE);
        }
        if (fragment.fireworksPayNowButton != null) {
            fragment.fireworksPayNowButton.setVisibility(View.GONE);
        }
    }
}
