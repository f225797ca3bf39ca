/*
 * Binds four views from the fragment's layout onto the target's fields when constructed and clears
 * them again in unbind. Each lookup is a required, typed lookup, so a missing id or a view of the
 * wrong class throws during construction. unbind nulls the fields and the stored target, which
 * makes any second unbind call fail.
 */
package com.valderix.ui.auctionlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class AuctionListTabsFragment_ViewBinding<T extends AuctionListTabsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AuctionListTabsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.innerToolbar = Utils.findRequiredViewAsType(source, R.id.inner_action_bar, "field 'innerToolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.top, "field 'appBarLayout'", AppBarLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once, so calling it again throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.slidingTabLayout = null;
    target.viewPager = null;
    target.innerToolbar = null;
    target.appBarLayout = null;

    // Dropping the target reference lets the fragment be collected and marks this binding as spent
    // for the check above.
    this.target = null;
  }
}
