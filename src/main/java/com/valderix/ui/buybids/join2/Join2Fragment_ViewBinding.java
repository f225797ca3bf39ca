/*
 * Copies eight views from an inflated layout into fields of the given fragment when constructed.
 * On unbind it sets those same fields back to null, so the fragment stops holding views that have
 * been torn down. Each binding is meant to be unbound once.
 */
package com.valderix.ui.buybids.join2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class Join2Fragment_ViewBinding<T extends Join2Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public Join2Fragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has a different type. The
    // quoted field name is used in that error message.
    target.vNormalBidPrice = Utils.findRequiredViewAsType(source, R.id.normal_bid_price, "field 'vNormalBidPrice'", TextView.class);
    target.vPricePerBid = Utils.findRequiredViewAsType(source, R.id.price_per_bid, "field 'vPricePerBid'", TextView.class);
    target.vNumberBids = Utils.findRequiredViewAsType(source, R.id.numer_bids, "field 'vNumberBids'", TextView.class);
    target.vBidpackPrice = Utils.findRequiredViewAsType(source, R.id.bidpack_price, "field 'vBidpackPrice'", TextView.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'vProgress'", ViewGroup.class);
    target.vMainContent = Utils.findRequiredView(source, R.id.main_content, "field 'vMainContent'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.flyer_webview, "field 'webView'", WebView.class);
    target.promoCodeMessage = Utils.findRequiredViewAsType(source, R.id.promo_code_message, "field 'promoCodeMessage'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vNormalBidPrice = null;
    target.vPricePerBid = null;
    target.vNumberBids = null;
    target.vBidpackPrice = null;
    target.vProgress = null;
    target.vMainContent = null;
    target.webView = null;
    target.promoCodeMessage = null;

    this.target = null;
  }
}
