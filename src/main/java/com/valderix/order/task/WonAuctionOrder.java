/*
 * Adds the won-auction type string to what AuctionItemOrder keeps. It also exposes those fields as
 * a request body for ExchangeForBidsTask in the same package.
 */
package com.valderix.order.task;

import com.valderix.order.AuctionItemOrder;
import com.valderix.order.model.OrderSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settles an auction the user won: paid as an order (shipped to the address, with or without the
 * extended warranty), or handed to ExchangeForBidsTask to trade it for bids.
 */
public class WonAuctionOrder extends AuctionItemOrder {
  public WonAuctionOrder(int auctionId, String title, OrderSettings address, int productId, boolean extendedWarranty) {
    super(auctionId, title, address, productId, extendedWarranty);
  }

  @Override
  public String getType() {
    return "won_auction";
  }

  /**
   * The request body for trading the auction for bids.
   */
  JSONObject toJson() {
    // writeTo is inherited, so the body carries whatever AuctionItemOrder puts in it. On a
    // JSONException, the body is still returned with the keys written so far.
    JSONObject body = new JSONObject();
    try {
      writeTo(body);
    } catch (JSONException e) {
      // Only ints, booleans and strings are written, which JSONObject always takes.
    }
    return body;
  }
}
