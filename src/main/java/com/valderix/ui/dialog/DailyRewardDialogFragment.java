/*
 * Shows a seven-day daily reward dialog. newInstance stores the current day and a list of bids per
 * day in the arguments, and onCreate reads them back and tracks the display with the day as a
 * label. onViewCreated binds views, fills the title, the streak text and the day labels from that
 * list, then starts a 1.5-second animator whose updates go to a DailyRewardBoxHighlighter.
 */
package com.valderix.ui.dialog;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DailyRewardDialogFragment
  extends DialogFragment
{
  /**
   * Each of the three lists holds seven views in day order, so position i belongs to day i + 1.
   */
  @BindViews({R.id.bid_box_1, R.id.bid_box_2, R.id.bid_box_3, R.id.bid_box_4, R.id.bid_box_5, R.id.bid_box_6, R.id.bid_box_7})
  List<ImageView> bidsBoxList;
  @BindViews({R.id.text_day_1, R.id.text_day_2, R.id.text_day_3, R.id.text_day_4, R.id.text_day_5, R.id.text_day_6, R.id.text_day_7})
  List<TextView> bidsDayTextViewList;
  @BindViews({R.id.box_container_1, R.id.box_container_2, R.id.box_container_3, R.id.box_container_4, R.id.box_container_5, R.id.box_container_6, R.id.box_container_7})
  List<ViewGroup> boxContainersList;
  @BindView(R.id.keep_bidding_streak_text_view)
  TextView biddingStreakText;
  int currentDay;
  /**
   * Index i holds the bids for day i + 1. currentDay is 1-based against this list.
   */
  List<Integer> daysBidsList;
  @BindView(R.id.title)
  TextView titleText;
  @Inject
  EventTracker tracker;
  private Unbinder unbinder;
  // Last animator value handled by the update listener
  int animatedIndex = -1;
  
  public static DailyRewardDialogFragment newInstance(Integer currentDay, ArrayList<Integer> daysBids)
  {
    DailyRewardDialogFragment fragment = new DailyRewardDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putIntegerArrayList("BUNDLE_KEY_DAYS_BIDS_ARRAY", daysBids);
    // currentDay is unboxed here, so a null value throws NullPointerException.
    bundle.putInt("BUNDLE_KEY_CURRENT_DAY", currentDay);
    fragment.setArguments(bundle);
    return fragment;
  }
  
  @OnClick(R.id.got_it_button)
  void onGotItButtonClick(Button button)
  {
    dismiss();
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ((ValderixApplication)getActivity().getApplication()).appComponent.inject(this);
    setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    Bundle arguments = getArguments();
    currentDay = arguments.getInt("BUNDLE_KEY_CURRENT_DAY");
    daysBidsList = arguments.getIntegerArrayList("BUNDLE_KEY_DAYS_BIDS_ARRAY");
    tracker.analytics.track(new TrackingEvent("DailyReward", "ModalDisplayed Day", String.valueOf(currentDay)));
  }
  
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.layout_daily_reward_dialog_fragment, container, false);
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    unbinder.unbind();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Views are bound here rather than in onCreateView, so the bound fields are null until
    // onViewCreated runs.
    unbinder = ButterKnife.bind(this, view);
    getDialog().setCanceledOnTouchOutside(false);
    // With seven entries and currentDay 3, the title uses index 2 (today's bids) and the streak
    // text uses index 3 (the next day's bids). With currentDay 7 or more, both use the last entry,
    // index 6.
    if (currentDay < daysBidsList.size())
    {
      titleText.setText(getString(R.string.daily_reward_title, currentDay, daysBidsList.get(currentDay - 1)));
      biddingStreakText.setText(getString(R.string.daily_reward_keep_bidding_streak, daysBidsList.get(currentDay)));
    }
    else
    {
      biddingStreakText.setText(getString(R.string.daily_reward_keep_bidding_streak, daysBidsList.get(daysBidsList.size() - 1)));
      titleText.setText(getString(R.string.daily_reward_title, currentDay, daysBidsList.get(daysBidsList.size() - 1)));
    }
    // The list must have no more entries than the seven day labels, since each index is used on
    // bidsDayTextViewList.
    for (int i = 0; i < daysBidsList.size(); i++)
    {
      bidsDayTextViewList.get(i).setText(String.valueOf(daysBidsList.get(i)));
    }
    ValueAnimator animator = new ValueAnimator();
    // The animator runs over the day indexes, 0 to 6 for seven days, across 1500 ms.
    animator.setObjectValues(0, daysBidsList.size() - 1);
    animator.setDuration(1500L);
    // The highlighter gets both this fragment and the animator, and the animator is started
    // immediately after.
    animator.addUpdateListener(new DailyRewardBoxHighlighter(this, animator));
    animator.start();
  }
}
