/*
 * Binds the rating row's ViewPager by a required, typed lookup that throws if it is missing.
 * unbind clears the field and the target, and it throws if it is called a second time.
 */
package com.valderix.ui.auctionlist.rating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class RatingItemViewHolder_ViewBinding<T extends RatingItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RatingItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the field lets the holder drop its reference to the pager view.
    target.viewPager = null;

    this.target = null;
  }
}
