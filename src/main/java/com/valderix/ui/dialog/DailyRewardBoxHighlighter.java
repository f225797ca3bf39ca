/*
 * Acts as an update listener that reads the animator's value as a box index and writes colours and
 * scales into the views of the given DailyRewardDialogFragment. It shares the fragment's
 * animatedIndex to skip repeated frames, and it needs the three view lists indexed the same way as
 * daysBidsList. It stops its own animator when it reaches the box to highlight.
 */
package com.valderix.ui.dialog;

import android.animation.ValueAnimator;

import com.valderix.R;

/**
 * Tints each box as the animator passes it, enlarges the highlighted one, then cancels the
 * animation.
 */
final class DailyRewardBoxHighlighter
  implements ValueAnimator.AnimatorUpdateListener
{
  final DailyRewardDialogFragment fragment;
  /**
   * The same animator this listener is registered on, so that it can cancel it.
   */
  final ValueAnimator animator;
  
  DailyRewardBoxHighlighter(DailyRewardDialogFragment fragment, ValueAnimator animator)
  {
    this.fragment = fragment;
    this.animator = animator;
  }
  
  public final void onAnimationUpdate(ValueAnimator animation)
  {
    // Updates after detach would touch unbound views, so they are ignored.
    if (!fragment.isAdded()) {
      return;
    }
    // The animator must produce Integer values, or this cast fails.
    int index = ((Integer)animation.getAnimatedValue()).intValue();
    // The animator can report the same index on several frames. Each index is handled once.
    if (index != fragment.animatedIndex)
    {
      fragment.animatedIndex = index;
      // Boxes before the last get the light tint. The highlighted one is recolored below.
      if (index < fragment.daysBidsList.size() - 1)
      {
        fragment.bidsDayTextViewList.get(index).setTextColor(fragment.getResources().getColor(R.color.daily_reward_bid_box_tint_green_light));
        fragment.bidsBoxList.get(index).setColorFilter(fragment.getResources().getColor(R.color.daily_reward_bid_box_tint_green_light));
      }
      // Highlight the current day, or the last box when the streak is past the end
      if (((index == fragment.currentDay - 1) && (index < fragment.daysBidsList.size())) || (index == fragment.daysBidsList.size() - 1))
      {
        fragment.bidsDayTextViewList.get(index).setTextColor(fragment.getResources().getColor(R.color.green_bidpack_dark));
        fragment.bidsBoxList.get(index).setColorFilter(fragment.getResources().getColor(R.color.green_bidpack_dark));
        // The container grows by 21%, the box and the day text by 15%.
        fragment.boxContainersList.get(index).setScaleY(1.21F);
        fragment.boxContainersList.get(index).setScaleX(1.21F);
        fragment.bidsBoxList.get(index).setScaleX(1.15F);
        fragment.bidsBoxList.get(index).setScaleY(1.15F);
        fragment.bidsDayTextViewList.get(index).setScaleX(1.15F);
        fragment.bidsDayTextViewList.get(index).setScaleY(1.15F);
        // Re-tints every earlier box in case an index was skipped between frames.
        for (int i = 0; i < index; i++)
        {
          fragment.bidsBoxList.get(i).setColorFilter(fragment.getResources().getColor(R.color.daily_reward_bid_box_tint_green_light));
        }
        // Stopping here leaves the boxes after the highlight untouched.
        animator.cancel();
      }
    }
  }
}
