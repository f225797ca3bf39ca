/*
 * Binds the exchange receipt fragment's details text view and sends clicks on the auctions button
 * to onAuctionsClicked. unbind() clears that field and the click listener and can run only once.
 */
package com.valderix.ui.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class WonAuctionExchangeReceiptFragment_ViewBinding<T extends WonAuctionExchangeReceiptFragment> implements Unbinder {
  protected T target;

  /**
   * The auctions button has no field on the fragment, so this reference exists only to clear its
   * listener in unbind().
   */
  private View auctionsButtonView;

  @UiThread
  public WonAuctionExchangeReceiptFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.details = Utils.findRequiredViewAsType(source, R.id.exchange_receipt_details, "field 'details'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.auctions_button, "method 'onAuctionsClicked'");
    auctionsButtonView = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so
    // finish() is not triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onAuctionsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind(), so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.details = null;

    auctionsButtonView.setOnClickListener(null);
    auctionsButtonView = null;

    this.target = null;
  }
}
