/*
 * A ViewPager whose height follows the page its adapter reports as current, instead of filling the
 * space it is offered. setAdapter accepts only adapters implementing CurrentViewAdapter, and
 * onMeasure relies on this when it asks for the current page.
 */
package com.valderix.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrappingSelectedViewPager extends ViewPager {

  public interface CurrentViewAdapter {
    View getCurrentView();
  }

  public WrappingSelectedViewPager(Context context) {
    super(context);
  }

  public WrappingSelectedViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height = 0;
    // Needs an adapter before the first measure. The current view is measured at its natural,
    // unbounded height and the pager is then fixed at exactly that height, or at 0 when there is
    // no current view.
    View currentView = ((CurrentViewAdapter) super.getAdapter()).getCurrentView();
    if (currentView == null) {
      height = 0;
    } else {
      currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      height = currentView.getMeasuredHeight();
    }
    int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
  }

  @Override public void setAdapter(PagerAdapter adapter) {

    // Also rejects null, since null is not an instance of any type.
    if (!(adapter instanceof CurrentViewAdapter)) {

      throw new IllegalArgumentException("Adapter must implement WrappingSelectedViewPager.CurrentViewAdapter");
    }

    super.setAdapter(adapter);
  }

}
