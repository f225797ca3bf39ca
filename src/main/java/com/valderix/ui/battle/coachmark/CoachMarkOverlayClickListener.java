/*
 * Forwards each tap on the coach mark overlay to CoachMarkHelper.showCoachMark, passing the
 * auction, overlay, highlightable views and state listener it was built with. The listener keeps
 * no state of its own, so every tap hands over the same references and the helper decides what to
 * show next.
 */
package com.valderix.ui.battle.coachmark;

import android.view.View;
import android.widget.Button;

import com.valderix.auction.Auction;
import com.valderix.ui.battle.BattleOverviewFragment;
import com.valderix.ui.view.OverlayWithHoleImageView;

/**
 * A tap on the coach mark overlay moves on to the next unseen coach mark, or closes the overlay
 * when none is left.
 */
public class CoachMarkOverlayClickListener implements View.OnClickListener {
    private final CoachMarkHelper helper;
    private final Auction auction;
    private final OverlayWithHoleImageView overlay;
    private final View timeContainer;
    private final Button buyBidsButton;
    private final Button bidButton;
    private final View bidBuddyLearnSection;
    private final View bidBuddyBookSection;
    private final BattleOverviewFragment.BattleStateListener stateListener;

    public CoachMarkOverlayClickListener(CoachMarkHelper helper, Auction auction, OverlayWithHoleImageView overlay,
                                         View timeContainer, Button buyBidsButton, Button bidButton,
                                         View bidBuddyLearnSection, View bidBuddyBookSection,
                                         BattleOverviewFragment.BattleStateListener stateListener) {
        this.helper = helper;
        this.auction = auction;
        this.overlay = overlay;
        this.timeContainer = timeContainer;
        this.buyBidsButton = buyBidsButton;
        this.bidButton = bidButton;
        this.bidBuddyLearnSection = bidBuddyLearnSection;
        this.bidBuddyBookSection = bidBuddyBookSection;
        this.stateListener = stateListener;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is ignored. The captured references are passed in the constructor's
        // order, so a change to showCoachMark's parameter list must be mirrored both here and in
        // the constructor.
        helper.showCoachMark(auction, overlay, timeContainer, buyBidsButton, bidButton, bidBuddyLearnSection,
                bidBuddyBookSection, stateListener);
    }
}
