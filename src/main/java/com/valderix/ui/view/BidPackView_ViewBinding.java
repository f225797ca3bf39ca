/*
 * ButterKnife binding for BidPackView. The constructor finds the six required child views in
 * source by id and assigns them to the target's fields. It fails if any view is absent or of the
 * wrong type, and unbind nulls the fields and the target.
 */
package com.valderix.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class BidPackView_ViewBinding<T extends BidPackView> implements Unbinder {
  protected T target;

  @UiThread
  public BidPackView_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required, so the bid_pack layout must contain all six ids with these view
    // types.
    target.vBidPack = Utils.findRequiredViewAsType(source, R.id.bid_pack, "field 'vBidPack'", LinearLayout.class);
    target.vInnerBidPackBox = Utils.findRequiredViewAsType(source, R.id.inner_bid_pack_box, "field 'vInnerBidPackBox'", LinearLayout.class);
    target.vBids = Utils.findRequiredViewAsType(source, R.id.bids, "field 'vBids'", TextView.class);
    target.vPricePerBidLayout = Utils.findRequiredViewAsType(source, R.id.price_per_bid_layout, "field 'vPricePerBidLayout'", RelativeLayout.class);
    target.vPricePerBid = Utils.findRequiredViewAsType(source, R.id.price_per_bid, "field 'vPricePerBid'", TextView.class);
    target.vTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'vTotalPrice'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Once unbound, the target is null, so a repeated unbind throws instead of silently doing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // The fields are cleared so the target no longer holds its child views after unbinding.
    target.vBidPack = null;
    target.vInnerBidPackBox = null;
    target.vBids = null;
    target.vPricePerBidLayout = null;
    target.vPricePerBid = null;
    target.vTotalPrice = null;

    this.target = null;
  }
}
