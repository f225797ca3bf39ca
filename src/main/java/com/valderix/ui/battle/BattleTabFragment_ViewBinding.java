/*
 * Finds the base tab views in an inflated layout and clears them again on unbind.
 */
package com.valderix.ui.battle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.valderix.R;

public class BattleTabFragment_ViewBinding<T extends BattleTabFragment> implements Unbinder {
    public T target;

    @UiThread
    public BattleTabFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findViewById leaves the field null when the view is missing, matching the Nullable
        // fields in BattleTabFragment.
        target.progressBar = source.findViewById(R.id.progress_bar);
        target.content = source.findViewById(R.id.content);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.progressBar = null;
        target.content = null;

        this.target = null;
    }
}
