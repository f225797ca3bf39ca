/*
 * Connects the dialog fragment's lets_go_button to its onLetsGoClick handler and later undoes that
 * link. The constructor finds the required view and attaches a debouncing listener. unbind clears
 * the listener and the stored references, and fails if called a second time.
 */
package com.valderix.ui.battle.coachmark.learnauctionlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class LearnAuctionListDialogFragment_ViewBinding<T extends LearnAuctionListDialogFragment> implements Unbinder {
    protected T target;

    private View letsGoButton;

    @UiThread
    public LearnAuctionListDialogFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id; the string names the bound method in that error
        // message.
        view = Utils.findRequiredView(source, R.id.lets_go_button, "method 'onLetsGoClick'");
        letsGoButton = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks, so dismiss is not
        // triggered twice by one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLetsGoClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target marks that unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        letsGoButton.setOnClickListener(null);
        letsGoButton = null;

        this.target = null;
    }
}
