/*
 * Hosts a ViewPager as its first child and lets the pager's neighbouring pages show and respond
 * outside the pager's own bounds. Child clipping is turned off at construction. Touches that land
 * anywhere on the container are shifted into the pager's coordinates and handed to it. The
 * container registers itself as the pager's page-change listener, redraws on each scroll callback
 * while a drag or settle is in progress, and forwards page selections to an optional listener.
 */
package com.valderix.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MultiViewPagerContainer extends FrameLayout
    implements ViewPager.OnPageChangeListener {

  public interface PageSelectedListener {
    void onPageSelected(int position);
  }

  private ViewPager pager;
  private PageSelectedListener pageSelectedListener;
  /**
   * Written by onPageScrollStateChanged and read by onPageScrolled to decide whether a redraw is
   * needed.
   */
  boolean scrolling = false;

  public MultiViewPagerContainer(Context context) {
    super(context);
    init();
  }

  public MultiViewPagerContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MultiViewPagerContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    setClipChildren(false);
    // software layer so that neighbour pages are drawn outside the pager's bounds
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // A missing first child (getChildAt returns null) and a first child that is not a ViewPager
    // both end up as the IllegalStateException below; touch and scroll handling rely on pager
    // being set here.
    try {
      this.pager = (ViewPager) getChildAt(0);
      this.pager.setOnPageChangeListener(this);
    } catch (Exception ex) {
      throw new IllegalStateException(
          "The root child of MultiViewPagerContainer must be a ViewPager");
    }
  }

  public ViewPager getViewPager() {
    return pager;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Shifts the event from container coordinates into the pager's, e.g. a touch at x=30 on a
    // pager whose left edge is 40 reaches the pager at x=-10, so swipes started over the visible
    // neighbour pages still drive it.
    event.offsetLocation(-pager.getLeft(), -pager.getTop());
    return pager.dispatchTouchEvent(event);
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (scrolling) {
      // With clipping off, neighbour pages are drawn outside the pager, so the container itself
      // must repaint for them to follow the scroll.
      invalidate();
    }
  }

  @Override public void onPageSelected(int position) {
    if (pageSelectedListener != null) {
      pageSelectedListener.onPageSelected(position);
    }
  }

  @Override public void onPageScrollStateChanged(int state) {
    // Dragging and settling both count as scrolling.
    scrolling = state != ViewPager.SCROLL_STATE_IDLE;
  }

  public void setOnPageSelectedListener(PageSelectedListener pageSelectedListener) {
    this.pageSelectedListener = pageSelectedListener;
  }
}
