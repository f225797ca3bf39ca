/*
 * Connects an AuctionCardViewHolder to its views. The constructor looks up each annotated field by
 * id: required lookups fail when the view is missing, and optional ones leave the field null. It
 * also routes the bookmark and card clicks through debouncing listeners to onBookmarkClick and
 * onClick. unbind reverses all of this by nulling every field and both listeners, and it may run
 * only once.
 */
package com.valderix.ui.auctionlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.view.AuctionDiagonalBanner;
import com.valderix.ui.view.AuctionTagView;

public class AuctionCardViewHolder_ViewBinding<T extends AuctionCardViewHolder> implements Unbinder {
  protected T target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View auctionCardView;

  private View bookmarkView;

  @UiThread
  public AuctionCardViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with the quoted field name in the message when the id is missing or
    // the view has the wrong type.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.auction_card_title, "field 'vTitle'", TextView.class);
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.auction_card_price, "field 'vPrice'", TextView.class);
    target.vPriceContainer = Utils.findRequiredView(source, R.id.auction_card_price_container, "field 'vPriceContainer'");
    target.vPriceAnimContainer = Utils.findRequiredView(source, R.id.auction_card_price_anim_container, "field 'vPriceAnimContainer'");
    // Optional lookups leave the field null when the layout lacks the id, which matches the
    // @Nullable fields on the holder.
    target.vPriceText = Utils.findOptionalViewAsType(source, R.id.auction_card_price_text, "field 'vPriceText'", TextView.class);
    target.vTimer = Utils.findRequiredViewAsType(source, R.id.auction_card_timer, "field 'vTimer'", TextView.class);
    target.vTimerContainer = Utils.findRequiredView(source, R.id.auction_card_timer_container, "field 'vTimerContainer'");
    // A plain findViewById returns null when the view is absent and does no type check, since the
    // field is a plain View.
    target.vTimerLabelContainer = source.findViewById(R.id.auction_card_label_timer_container);
    target.vBuyItNow = Utils.findRequiredViewAsType(source, R.id.auction_card_buy_now, "field 'vBuyItNow'", TextView.class);
    target.vProductImage = Utils.findRequiredViewAsType(source, R.id.auction_card_thumbnail_image, "field 'vProductImage'", ImageView.class);
    target.vCardTag = Utils.findOptionalViewAsType(source, R.id.auction_card_tag, "field 'vCardTag'", AuctionTagView.class);
    target.vPricePanel = Utils.findOptionalViewAsType(source, R.id.price_panel, "field 'vPricePanel'", ViewGroup.class);
    // The bookmark view is looked up as required here, so every layout bound through this class
    // must contain it.
    view = Utils.findRequiredView(source, R.id.bookmark, "field 'vBookmark'");
    target.vBookmark = Utils.castView(view, R.id.bookmark, "field 'vBookmark'", ImageView.class);
    bookmarkView = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to onBookmarkClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBookmarkClick();
      }
    });
    target.vBidsPlacedBookedContainer = Utils.findOptionalViewAsType(source, R.id.auction_card_bids_placed_booked_container, "field 'vBidsPlacedBookedContainer'", ViewGroup.class);
    target.vBidsBookedLabel = Utils.findOptionalViewAsType(source, R.id.auction_card_bids_booked_label, "field 'vBidsBookedLabel'", TextView.class);
    target.vBidsPlacedLabel = Utils.findOptionalViewAsType(source, R.id.auction_card_bids_placed_label, "field 'vBidsPlacedLabel'", TextView.class);
    target.halfOffImage = Utils.findOptionalViewAsType(source, R.id.half_off, "field 'halfOffImage'", ImageView.class);
    target.jumperLimitImage = Utils.findOptionalViewAsType(source, R.id.jumper_limit, "field 'jumperLimitImage'", ImageView.class);
    target.diagonalBanner = Utils.findOptionalViewAsType(source, R.id.diagonalBanner, "field 'diagonalBanner'", AuctionDiagonalBanner.class);
    // The card root is also required; its click passes the clicked view on to onClick.
    view = Utils.findRequiredView(source, R.id.auction_card, "method 'onClick'");
    auctionCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTitle = null;
    target.vPrice = null;
    target.vPriceContainer = null;
    target.vPriceAnimContainer = null;
    target.vPriceText = null;
    target.vTimer = null;
    target.vTimerContainer = null;
    target.vTimerLabelContainer = null;
    target.vBuyItNow = null;
    target.vProductImage = null;
    target.vCardTag = null;
    target.vPricePanel = null;
    target.vBookmark = null;
    target.vBidsPlacedBookedContainer = null;
    target.vBidsBookedLabel = null;
    target.vBidsPlacedLabel = null;
    target.halfOffImage = null;
    target.jumperLimitImage = null;
    target.diagonalBanner = null;

    // Removing the listeners stops both views from keeping references to the holder after
    // unbinding.
    bookmarkView.setOnClickListener(null);
    bookmarkView = null;
    auctionCardView.setOnClickListener(null);
    auctionCardView = null;

    this.target = null;
  }
}
