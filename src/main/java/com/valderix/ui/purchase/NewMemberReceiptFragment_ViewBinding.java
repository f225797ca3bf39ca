/*
 * Binds the video view to the fragment's videoview field and sends the auctions button's taps to
 * onAuctionsClicked. A debouncing listener makes quick repeat taps act only once. unbind clears
 * the field, detaches the listener and the target, and throws if called a second time.
 */
package com.valderix.ui.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class NewMemberReceiptFragment_ViewBinding<T extends NewMemberReceiptFragment> implements Unbinder {
  protected T target;

  private View auctionsButtonView;

  @UiThread
  public NewMemberReceiptFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.videoview = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoview'", VideoView.class);
    // The button has no field; it is stored only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.auctions_button, "method 'onAuctionsClicked'");
    auctionsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onAuctionsClicked();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoview = null;

    auctionsButtonView.setOnClickListener(null);
    auctionsButtonView = null;

    this.target = null;
  }
}
