/*
 * Binds the won-auction receipt fragment's item name, warranty and total text views and its image
 * view. Clicks on the auctions button go to onAuctionsClicked. unbind() nulls those four fields,
 * removes the click listener and then clears target, so it can run only once.
 */
package com.valderix.ui.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class WonAuctionReceiptFragment_ViewBinding<T extends WonAuctionReceiptFragment> implements Unbinder {
  protected T target;

  /**
   * The auctions button has no fragment field and is kept here only so unbind() can remove its
   * click listener.
   */
  private View auctionsButtonView;

  @UiThread
  public WonAuctionReceiptFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is not the expected
    // type, so onViewCreated can use these fields without null checks.
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.extendedWarranty = Utils.findRequiredViewAsType(source, R.id.extended_warranty, "field 'extendedWarranty'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.auctions_button, "method 'onAuctionsClicked'");
    auctionsButtonView = view;
    // Debouncing drops a repeat tap that arrives before the first is handled, so finish() runs
    // once per quick double tap.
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
    // Reaching this with a null target means unbind() already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemName = null;
    target.extendedWarranty = null;
    target.total = null;
    target.image = null;

    auctionsButtonView.setOnClickListener(null);
    auctionsButtonView = null;

    this.target = null;
  }
}
