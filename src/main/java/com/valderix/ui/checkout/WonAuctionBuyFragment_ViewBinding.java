/*
 * Binds WonAuctionBuyFragment's image, its title and its four price-summary text views by id from
 * the inflated layout, throwing if any is missing or has the wrong type; unbind nulls them again
 * and throws if called twice.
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

public class WonAuctionBuyFragment_ViewBinding<T extends WonAuctionBuyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WonAuctionBuyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.auctionImageView = Utils.findRequiredViewAsType(source, R.id.auction_card_thumbnail_image, "field 'auctionImageView'", ImageView.class);
    target.auctionTitleView = Utils.findRequiredViewAsType(source, R.id.auction_card_title, "field 'auctionTitleView'", TextView.class);
    target.itemValue = Utils.findRequiredViewAsType(source, R.id.checkout_item_value, "field 'itemValue'", TextView.class);
    target.salesTax = Utils.findRequiredViewAsType(source, R.id.checkout_sales_tax, "field 'salesTax'", TextView.class);
    target.shippingCost = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_cost, "field 'shippingCost'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.checkout_total, "field 'total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so this check turns a repeated unbind into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the views of a destroyed layout.
    target.auctionImageView = null;
    target.auctionTitleView = null;
    target.itemValue = null;
    target.salesTax = null;
    target.shippingCost = null;
    target.total = null;

    this.target = null;
  }
}
