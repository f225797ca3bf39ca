/*
 * Wires up the bid pack receipt's views. The constructor looks up the item name, total and button
 * in the inflated view and stores them in the fragment's fields. It also sends button clicks to
 * onAuctionsClicked, and unbind reverses all of this. ButterKnife.bind in the fragment creates
 * this object and onDestroyView calls unbind, so the pair covers one view lifetime.
 */
package com.valderix.ui.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class BidPackReceiptFragment_ViewBinding<T extends BidPackReceiptFragment> implements Unbinder {
  protected T target;

  private View auctionsButtonView;

  @UiThread
  public BidPackReceiptFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    // One lookup serves both the field and the click handler; the quoted text appears only in the
    // error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.auctions_button, "field 'actionButton' and method 'onAuctionsClicked'");
    target.actionButton = Utils.castView(view, R.id.auctions_button, "field 'actionButton'", Button.class);
    auctionsButtonView = view;
    // The debouncing listener drops taps that arrive before its re-enable post runs, so a quick
    // double tap finishes the activity only once.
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
    // A null target means unbind already ran, so a second call fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemName = null;
    target.total = null;
    target.actionButton = null;

    // Removing the listener drops the view's reference back to the fragment.
    auctionsButtonView.setOnClickListener(null);
    auctionsButtonView = null;

    this.target = null;
  }
}
