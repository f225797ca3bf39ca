package com.valderix.order.task;

import com.valderix.order.Order;
import com.valderix.order.model.CheckoutOrder;
import com.valderix.order.model.OrderSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settles an auction the user won: paid as an order (shipped to the address, with or without the
 * extended warranty), or handed to ExchangeForBidsTask to trade it for bids.
 */
public class ExchangeRequest extends Order {
  final int auctionId;
  private final String title;
  private final OrderSettings address;
  private final int productId;
  private final boolean extendedWarranty;

  public ExchangeRequest(int auctionId, String title, OrderSettings address, int productId, boolean extendedWarranty) {
    this.auctionId = auctionId;
    this.title = title;
    this.address = address;
    this.productId = productId;
    this.extendedWarranty = extendedWarranty;
  }

  @Override
  public String getType() {
    return "won_auction";
  }

  @Override
  protected void writeTo(JSONObject body) throws JSONException {
    body.put("auction_id", auctionId)
        .put("title", title)
        .put("product_id", productId)
        .put("extended_warranty", extendedWarranty)
        .put("state_id", address.state == null ? CheckoutOrder.UNKNOWN.id : address.state.id)
        .put("shipping", address.toJson());
  }

  /**
   * The request body for trading the auction for bids.
   */
  JSONObject toJson() {
    JSONObject body = new JSONObject();
    try {
      writeTo(body);
    } catch (JSONException e) {
      // Only ints, booleans and strings are written, which JSONObject always takes.
    }
    return body;
  }

  @Override
  public boolean hasExtendedWarranty() {
    return extendedWarranty;
  }
}
