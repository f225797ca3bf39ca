/*
 * Connects the buy-it-now receipt's five views to the fragment's fields and the auctions button to
 * onAuctionsClicked, then undoes both in unbind. The button is looked up only for its click,
 * because the fragment keeps no field for it.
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

public class BuyItNowReceiptFragment_ViewBinding<T extends BuyItNowReceiptFragment> implements Unbinder {
  protected T target;

  private View auctionsButtonView;

  @UiThread
  public BuyItNowReceiptFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.extendedWarranty = Utils.findRequiredViewAsType(source, R.id.extended_warranty, "field 'extendedWarranty'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.bidsBack = Utils.findRequiredViewAsType(source, R.id.bids_back, "field 'bidsBack'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // If the view is missing, the error names the method; the view is kept so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.auctions_button, "method 'onAuctionsClicked'");
    auctionsButtonView = view;
    // The listener is debounced, so repeated taps before the next main-thread post run the handler
    // only once.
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
    // Guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding on to views of a destroyed layout.
    target.itemName = null;
    target.extendedWarranty = null;
    target.total = null;
    target.bidsBack = null;
    target.image = null;

    // Detaching the listener breaks the view's link back to the fragment.
    auctionsButtonView.setOnClickListener(null);
    auctionsButtonView = null;

    this.target = null;
  }
}
