/*
 * Binds the fragment's remainingTimeText. The constructor looks up the required TextView by id in
 * the given view, and unbind sets the field to null and drops the target, so a second unbind
 * throws.
 */
package com.valderix.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class MaintenanceModeFragment_ViewBinding<T extends MaintenanceModeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MaintenanceModeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.remainingTimeText = Utils.findRequiredViewAsType(source, R.id.maintenance_expected_duration, "field 'remainingTimeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.remainingTimeText = null;

    this.target = null;
  }
}
