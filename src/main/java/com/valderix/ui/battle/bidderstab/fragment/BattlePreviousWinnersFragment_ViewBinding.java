/*
 * Binds the previous-winners fragment's list and warning text to their layout ids after the base
 * binding's views, and clears both on unbind.
 */
package com.valderix.ui.battle.bidderstab.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.battle.BattleTabFragment_ViewBinding;
import com.valderix.ui.components.FixedListView;

public class BattlePreviousWinnersFragment_ViewBinding<T extends BattlePreviousWinnersFragment> extends BattleTabFragment_ViewBinding<T> {
    @UiThread
    public BattlePreviousWinnersFragment_ViewBinding(T target, View source) {
        super(target, source);

        // Both ids are required; a layout missing either one makes binding throw with the named
        // field, so both layout variants need them.
        target.previousWinners = Utils.findRequiredViewAsType(source, R.id.previous_winners, "field 'previousWinners'", FixedListView.class);
        target.oneWinPerWeekWarning = Utils.findRequiredViewAsType(source, R.id.opw_previous_winners_warning, "field 'oneWinPerWeekWarning'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied before super.unbind() so both fields can still be cleared afterwards.
        T target = this.target;

        super.unbind();

        target.previousWinners = null;
        target.oneWinPerWeekWarning = null;
    }
}
