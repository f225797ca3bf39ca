/*
 * Base of everything payable. Subclasses give the order type and write their fields,
 * PurchaseMethod.placeOrder sends them, and on success it calls apply with the server's booked
 * order. Until then the booked fields stay null.
 */
package com.valderix.order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Something the user pays for. A subclass writes its own fields into the order request; when the
 * server accepts the payment, its answer fills in the order id, the final price and, for a bid
 * pack, the pack name.
 */
public abstract class Order {
  Integer orderId;
  Double finalPrice;
  String bidPackName;

  /**
   * The order type the server books, e.g. "buy_it_now".
   */
  public abstract String getType();

  /**
   * Writes the fields of this order into the request body.
   */
  protected abstract void writeTo(JSONObject body) throws JSONException;

  public boolean hasExtendedWarranty() {
    return false;
  }

  public Integer getOrderId() {
    return orderId;
  }

  public Double getFinalPrice() {
    return finalPrice;
  }

  public String getBidPackName() {
    return bidPackName;
  }

  /**
   * Bids this order buys; only a bid pack buys any.
   */
  public int getBids() {
    return 0;
  }

  /**
   * Price of one bid, stated before the server computes the final price; only a bid pack knows it.
   */
  public double getPrice() {
    return 0;
  }

  /**
   * Takes over what the server booked: "orderId", "finalPrice" (dollars) and "bidPackName".
   */
  void apply(JSONObject booked) {
    // A key that is absent keeps the earlier value. A present but non-numeric orderId becomes 0
    // and finalPrice becomes NaN, as optInt and optDouble do.
    if (booked.has("orderId")) orderId = booked.optInt("orderId");
    if (booked.has("finalPrice")) finalPrice = booked.optDouble("finalPrice");
    if (booked.has("bidPackName")) bidPackName = booked.optString("bidPackName");
  }
}
