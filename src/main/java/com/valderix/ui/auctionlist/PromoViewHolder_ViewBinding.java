/*
 * Wires the minimize and restore buttons of a PromoViewHolder. Each button is found by id, stored
 * on the target, kept in this binding and given a debounced click listener that calls the matching
 * handler. These are required lookups, so construction throws if either button is missing, even
 * though the target fields are nullable. unbind nulls the target fields, detaches both listeners
 * and can run only once.
 */
package com.valderix.ui.auctionlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class PromoViewHolder_ViewBinding<T extends PromoViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept separately from the target field so unbind can still remove the listener after the
   * target's field is nulled.
   */
  private View viewMinimizeButton;

  private View viewRestoreButton;

  @UiThread
  public PromoViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.minimize_button, "method 'onMinimizeClick'");
    target.minimizeButton = view;
    viewMinimizeButton = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive before the first one is
    // handled, so one tap calls onMinimizeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMinimizeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.restore_button, "method 'onRestoreClick'");
    target.restoreButton = view;
    viewRestoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestoreClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.minimizeButton = null;
    target.restoreButton = null;

    // Removing the listener drops the anonymous class's reference to the target, so the view no
    // longer keeps the holder alive.
    viewMinimizeButton.setOnClickListener(null);
    viewMinimizeButton = null;
    viewRestoreButton.setOnClickListener(null);
    viewRestoreButton = null;

    this.target = null;
  }
}
