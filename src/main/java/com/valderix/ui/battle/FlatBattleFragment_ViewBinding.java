/*
 * Binds FlatBattleFragment's pager, tab strip, loading views and scroll view. Each of these is
 * required, so a missing one makes ButterKnife throw. The buy-it-now button is optional; when it
 * exists, a debounced click listener calls onBinButtonClick and the view is kept so unbind can
 * detach that listener. unbind runs the base unbinding, then clears every field bound here.
 */
package com.valderix.ui.battle;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.view.BinButton;

public class FlatBattleFragment_ViewBinding<T extends FlatBattleFragment> extends BattleFragment_ViewBinding<T> {
  private View binButtonView;

  @UiThread
  public FlatBattleFragment_ViewBinding(final T target, View source) {
    super(target, source);

    target.biddersTabs = Utils.findRequiredViewAsType(source, R.id.bidders_tabs, "field 'biddersTabs'", TabLayout.class);
    target.biddersPager = Utils.findRequiredViewAsType(source, R.id.bidders_pager, "field 'biddersPager'", ViewPager.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragments_scrollview, "field 'scrollView'", ScrollView.class);
    View view;
    // findViewById allows the button to be absent; castView passes null through and only checks
    // the type.
    view = source.findViewById(R.id.auction_bin_button);
    target.binButton = Utils.castView(view, R.id.auction_bin_button, "field 'binButton'", BinButton.class);
    if (view != null) {
      binButtonView = view;
      // The debouncing listener ignores repeated clicks that come in quick succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBinButtonClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Captured before super.unbind runs so the fields can still be cleared afterwards.
    T target = this.target;

    super.unbind();

    target.biddersTabs = null;
    target.biddersPager = null;
    target.progressBar = null;
    target.content = null;
    target.scrollView = null;
    target.binButton = null;

    // Removing the listener stops the button from holding a reference to the fragment.
    if (binButtonView != null) {
      binButtonView.setOnClickListener(null);
      binButtonView = null;
    }
  }
}
