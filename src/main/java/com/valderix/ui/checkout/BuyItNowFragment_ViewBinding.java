/*
 * Copies nine views from the inflated checkout layout into BuyItNowFragment's fields when
 * constructed, and nulls them again on unbind. BuyItNowFragment calls unbind from onDestroyView
 * through the Unbinder it keeps. The field names match the fragment's @BindView declarations.
 */
package com.valderix.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class BuyItNowFragment_ViewBinding<T extends BuyItNowFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BuyItNowFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is of another type. The
    // quoted field name goes into that message.
    target.auctionImage = Utils.findRequiredViewAsType(source, R.id.auction_card_thumbnail_image, "field 'auctionImage'", ImageView.class);
    target.auctionTitle = Utils.findRequiredViewAsType(source, R.id.auction_card_title, "field 'auctionTitle'", TextView.class);
    target.bidsBack = Utils.findRequiredViewAsType(source, R.id.bids_back, "field 'bidsBack'", TextView.class);
    target.itemValue = Utils.findRequiredViewAsType(source, R.id.checkout_item_value, "field 'itemValue'", TextView.class);
    target.salesTax = Utils.findRequiredViewAsType(source, R.id.checkout_sales_tax, "field 'salesTax'", TextView.class);
    target.shippingCost = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_cost, "field 'shippingCost'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.checkout_total, "field 'total'", TextView.class);
    // content and loadingIndicator are kept as plain View, so no type is checked; the fragment
    // only toggles their visibility.
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.loadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'loadingIndicator'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws here, since the first call ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.auctionImage = null;
    target.auctionTitle = null;
    target.bidsBack = null;
    target.itemValue = null;
    target.salesTax = null;
    target.shippingCost = null;
    target.total = null;
    target.content = null;
    target.loadingIndicator = null;

    this.target = null;
  }
}
