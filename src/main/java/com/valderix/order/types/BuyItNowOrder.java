/*
 * Differs from WonAuctionOrder only in the type string it reports. The constructor passes every
 * field straight to AuctionItemOrder.
 */
package com.valderix.order.types;

import com.valderix.order.AuctionItemOrder;
import com.valderix.order.model.OrderSettings;

/**
 * Buys an auction's item outright, shipped to the given address, with or without the extended
 * warranty.
 */
public class BuyItNowOrder extends AuctionItemOrder {
  public BuyItNowOrder(int auctionId, String title, OrderSettings address, int productId, boolean extendedWarranty) {
    super(auctionId, title, address, productId, extendedWarranty);
  }

  @Override
  public String getType() {
    return "buy_it_now";
  }
}
