/*
 * Attaches LearnIntroFragment's next-button click to onLetsGoButton and removes it on unbind; the
 * view is kept only for that removal.
 */
package com.valderix.ui.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class LearnIntroFragment_ViewBinding<T extends LearnIntroFragment> implements Unbinder {
  protected T target;

  private View nextView;

  @UiThread
  public LearnIntroFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with the next id.
    view = Utils.findRequiredView(source, R.id.next, "method 'onLetsGoButton'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLetsGoButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second unbind, since the first one set target to null; no fields are cleared
    // because the fragment has no bound view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
