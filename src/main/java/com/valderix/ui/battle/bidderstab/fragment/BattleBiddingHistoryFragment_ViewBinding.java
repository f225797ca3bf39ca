/*
 * Connects the bidding history fragment's annotated fields to views in the inflated layout, then
 * releases them again. The constructor lets the base binding run first and then looks up each id
 * in source. unbind clears the same eight fields, so the fragment holds no views once it is
 * unbound.
 */
package com.valderix.ui.battle.bidderstab.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.battle.BattleTabFragment_ViewBinding;
import com.valderix.ui.components.FixedListView;

public class BattleBiddingHistoryFragment_ViewBinding<T extends BattleBiddingHistoryFragment> extends BattleTabFragment_ViewBinding<T> {
    @UiThread
    public BattleBiddingHistoryFragment_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredView and findRequiredViewAsType throw when an id is missing from the layout,
        // and the quoted description names the field; both layout variants therefore need all
        // eight ids.
        target.biddingHistory = Utils.findRequiredViewAsType(source, R.id.bidding_history, "field 'biddingHistory'", FixedListView.class);
        target.vCurrentWinner = Utils.findRequiredView(source, R.id.current_winner, "field 'vCurrentWinner'");
        target.currentWinnerName = Utils.findRequiredViewAsType(source, R.id.current_winner_name, "field 'currentWinnerName'", TextView.class);
        target.currentWinnerAvatar = Utils.findRequiredViewAsType(source, R.id.current_winner_avatar, "field 'currentWinnerAvatar'", ImageView.class);
        target.currentWinnerBio = Utils.findRequiredViewAsType(source, R.id.current_winner_bio, "field 'currentWinnerBio'", TextView.class);
        target.currentWinnerDate = Utils.findRequiredViewAsType(source, R.id.current_winner_date, "field 'currentWinnerDate'", TextView.class);
        target.currentWinnerLimits = Utils.findRequiredViewAsType(source, R.id.current_winner_win_limits, "field 'currentWinnerLimits'", TextView.class);
        target.currentWinnerState = Utils.findRequiredViewAsType(source, R.id.current_winner_state, "field 'currentWinnerState'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local before super.unbind(), so the fields below can still be
        // cleared if the base class drops its own reference.
        T target = this.target;

        super.unbind();

        target.biddingHistory = null;
        target.vCurrentWinner = null;
        target.currentWinnerName = null;
        target.currentWinnerAvatar = null;
        target.currentWinnerBio = null;
        target.currentWinnerDate = null;
        target.currentWinnerLimits = null;
        target.currentWinnerState = null;
    }
}
