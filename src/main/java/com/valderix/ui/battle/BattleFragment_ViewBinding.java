/*
 * Assigns BattleFragment's inner toolbar from the source view, where the id is required. Unbind
 * clears the toolbar and also drops the target, so a second unbind throws.
 */
package com.valderix.ui.battle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class BattleFragment_ViewBinding<T extends BattleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BattleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // This throws if the inner_action_bar view is missing or is not a Toolbar.
    target.innerToolbar = Utils.findRequiredViewAsType(source, R.id.inner_action_bar, "field 'innerToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.innerToolbar = null;

    this.target = null;
  }
}
