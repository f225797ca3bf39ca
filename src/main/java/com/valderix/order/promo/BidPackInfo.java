/*
 * Fills in the Order hooks for a bid pack: the type string "bidpack", the pack id written into the
 * request body, and the bid count and per-bid price kept for display.
 */
package com.valderix.order.promo;

import com.valderix.order.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order for one bid pack: its id on the server, the number of bids and the price of one bid.
 */
public class BidPackInfo extends Order {
  private final int id;
  private final int bids;
  private final float pricePerBid;

  public BidPackInfo(int id, int bids, float pricePerBid) {
    this.id = id;
    this.bids = bids;
    this.pricePerBid = pricePerBid;
  }

  @Override
  public String getType() {
    return "bidpack";
  }

  @Override
  protected void writeTo(JSONObject body) throws JSONException {
    // Only the id is written into the request body; the bid count and the price stay on the
    // client.
    body.put("bidpack_id", id);
  }

  @Override
  public int getBids() {
    return bids;
  }

  /**
   * The price of one bid, as BidPackView.setBidsAndPrice takes it.
   */
  @Override
  public double getPrice() {
    return pricePerBid;
  }
}
