/*
 * Base for orders of an auction's item. It writes the auction, product, warranty choice and
 * shipping address into the order body that PurchaseMethod.placeOrder sends.
 */
package com.valderix.order;

import com.valderix.order.model.UsState;
import com.valderix.order.model.OrderSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An auction's item paid as an order: shipped to the given address, with or without the extended
 * warranty. Subclasses name the order type.
 */
public abstract class AuctionItemOrder extends Order {
  private final int auctionId;
  private final String title;
  private final OrderSettings address;
  private final int productId;
  private final boolean extendedWarranty;

  protected AuctionItemOrder(int auctionId, String title, OrderSettings address, int productId,
      boolean extendedWarranty) {
    this.auctionId = auctionId;
    this.title = title;
    this.address = address;
    this.productId = productId;
    this.extendedWarranty = extendedWarranty;
  }

  public int getAuctionId() {
    return auctionId;
  }

  @Override
  protected void writeTo(JSONObject body) throws JSONException {
    // When the address has no state, the id of UsState.UNKNOWN is sent instead, and the shipping
    // block is the address's own JSON. The puts chain because JSONObject.put returns the same
    // object.
    body.put("auction_id", auctionId)
        .put("title", title)
        .put("product_id", productId)
        .put("extended_warranty", extendedWarranty)
        .put("state_id", address.state == null ? UsState.UNKNOWN.id : address.state.id)
        .put("shipping", address.toJson());
  }

  @Override
  public boolean hasExtendedWarranty() {
    return extendedWarranty;
  }
}
