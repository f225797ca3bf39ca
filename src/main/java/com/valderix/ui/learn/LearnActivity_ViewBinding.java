/*
 * Fills LearnActivity's toolbar and pager fields from the given root view and clears them again on
 * unbind, which may run only once.
 */
package com.valderix.ui.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class LearnActivity_ViewBinding<T extends LearnActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LearnActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or holds a different view type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.viewPager = null;

    this.target = null;
  }
}
