/*
 * Connects the offer fragment's view fields and its two click handlers to views in an inflated
 * layout, and later undoes this. The constructor looks up each required view by id, assigns it to
 * the target's field, and wires option_buy and option_exchange to the matching target methods.
 * unbind nulls those fields, removes the listeners and clears target, so a binding can be released
 * only once.
 */
package com.valderix.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class WonAuctionExchangeOfferFragment_ViewBinding<T extends WonAuctionExchangeOfferFragment> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View optionBuyView;
  private View optionExchangeView;

  @UiThread
  public WonAuctionExchangeOfferFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted name appears in that
    // error.
    target.auctionImage = Utils.findRequiredViewAsType(source, R.id.auction_card_thumbnail_image, "field 'auctionImage'", ImageView.class);
    target.auctionTitle = Utils.findRequiredViewAsType(source, R.id.auction_card_title, "field 'auctionTitle'", TextView.class);
    target.buyPrice = Utils.findRequiredViewAsType(source, R.id.buy_price, "field 'buyPrice'", TextView.class);
    target.exchangePrice = Utils.findRequiredViewAsType(source, R.id.exchange_price, "field 'exchangePrice'", TextView.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.loadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'loadingIndicator'");
    view = Utils.findRequiredView(source, R.id.option_buy, "method 'onOptionBuyClick'");
    optionBuyView = view;
    // Butterknife's debouncing listener drops clicks that come in rapid succession, so one tap
    // opens one screen or dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionBuyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_exchange, "method 'onOptionExchangeClick'");
    optionExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionExchangeClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.auctionImage = null;
    target.auctionTitle = null;
    target.buyPrice = null;
    target.exchangePrice = null;
    target.content = null;
    target.loadingIndicator = null;

    optionBuyView.setOnClickListener(null);
    optionBuyView = null;
    optionExchangeView.setOnClickListener(null);
    optionExchangeView = null;

    this.target = null;
  }
}
