/*
 * Connects the daily reward dialog's layout to its fragment. The constructor looks up a title
 * text, a streak text and three seven-item lists (day labels, box images and box containers) in
 * the given root view, and writes them into the fragment's fields. It also wires the got-it button
 * to onGotItButtonClick. unbind clears every field it set and the button's listener, and may run
 * only once per binding.
 */
package com.valderix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class DailyRewardDialogFragment_ViewBinding<T extends DailyRewardDialogFragment> implements Unbinder {
  /**
   * The fragment being filled in; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener; the button itself is not stored on the
   * fragment.
   */
  private View gotItView;

  @UiThread
  public DailyRewardDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.biddingStreakText = Utils.findRequiredViewAsType(source, R.id.keep_bidding_streak_text_view, "field 'biddingStreakText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.got_it_button, "method 'onGotItButtonClick'");
    gotItView = view;
    // The debouncing listener ignores a further click until the previous one has been handled, so
    // a quick double tap calls onGotItButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to the handler's first parameter type; the names and
        // indexes only feed the error text if that cast fails.
        target.onGotItButtonClick(Utils.castParam(v, "doClick", 0, "onGotItButtonClick", 0));
      }
    });
    // List order follows the ids: index 0 holds text_day_1 and index 6 holds text_day_7. The box
    // and container lists below use the same numbering, so one index picks matching ids in all
    // three lists.
    target.bidsDayTextViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.text_day_1, "field 'bidsDayTextViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_day_2, "field 'bidsDayTextViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_day_3, "field 'bidsDayTextViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_day_4, "field 'bidsDayTextViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_day_5, "field 'bidsDayTextViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_day_6, "field 'bidsDayTextViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_day_7, "field 'bidsDayTextViewList'", TextView.class));
    target.bidsBoxList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.bid_box_1, "field 'bidsBoxList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.bid_box_2, "field 'bidsBoxList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.bid_box_3, "field 'bidsBoxList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.bid_box_4, "field 'bidsBoxList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.bid_box_5, "field 'bidsBoxList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.bid_box_6, "field 'bidsBoxList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.bid_box_7, "field 'bidsBoxList'", ImageView.class));
    target.boxContainersList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.box_container_1, "field 'boxContainersList'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.box_container_2, "field 'boxContainersList'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.box_container_3, "field 'boxContainersList'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.box_container_4, "field 'boxContainersList'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.box_container_5, "field 'boxContainersList'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.box_container_6, "field 'boxContainersList'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.box_container_7, "field 'boxContainersList'", ViewGroup.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleText = null;
    target.biddingStreakText = null;
    target.bidsDayTextViewList = null;
    target.bidsBoxList = null;
    target.boxContainersList = null;

    // Removing the listener drops its reference to the fragment, so the button no longer keeps the
    // fragment reachable.
    gotItView.setOnClickListener(null);
    gotItView = null;

    this.target = null;
  }
}
