/*
 * Binds the three views that ValdeRixFragmentActivity marks with BindView, looking them up in a
 * source view and storing them in its fields, and clears them again on unbind.
 */
package com.valderix.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class ValdeRixFragmentActivity_ViewBinding<T extends ValdeRixFragmentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ValdeRixFragmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field when the layout lacks the id, so every
    // layout used by this activity must contain all three views.
    target.defaultToolbar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'defaultToolbar'", Toolbar .class);
    target.connectionErrorNotification = Utils.findRequiredView(source, R.id.connection_error_notification, "field 'connectionErrorNotification'");
    target.stackNotificationContainer = Utils.findRequiredView(source, R.id.stack_notification_container, "field 'stackNotificationContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, because target is cleared at the end of the
    // first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.defaultToolbar = null;
    target.connectionErrorNotification = null;
    target.stackNotificationContainer = null;

    this.target = null;
  }
}
