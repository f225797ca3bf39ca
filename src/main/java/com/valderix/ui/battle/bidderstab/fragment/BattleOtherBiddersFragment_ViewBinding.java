/*
 * Binds the other-bidders fragment's list view to the other_bidders id after the base binding's
 * views, and clears it again on unbind.
 */
package com.valderix.ui.battle.bidderstab.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.battle.BattleTabFragment_ViewBinding;
import com.valderix.ui.components.FixedListView;

public class BattleOtherBiddersFragment_ViewBinding<T extends BattleOtherBiddersFragment> extends BattleTabFragment_ViewBinding<T> {
    @UiThread
    public BattleOtherBiddersFragment_ViewBinding(T target, View source) {
        super(target, source);

        // Throws if the layout lacks the id, so both layout variants must provide it.
        target.allBiddersListView = Utils.findRequiredViewAsType(source, R.id.other_bidders, "field 'allBiddersListView'", FixedListView.class);
    }

    @Override
    public void unbind() {
        // Copied before super.unbind() so the field can still be cleared.
        T target = this.target;

        super.unbind();

        target.allBiddersListView = null;
    }
}
