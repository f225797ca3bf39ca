/*
 * The three public final fields are set once in the constructor and read directly. Nothing here
 * checks any of them for null.
 */
package com.valderix.order;

/**
 * What the server answered for one order: the order (with id and final price once paid), the
 * payment processor that handled it and, when it was not paid, the reason given.
 */
public class PurchaseResult {
  public final Order order;
  public final String paymentProcessorId;
  public final String reason;

  public PurchaseResult(Order order, String paymentProcessorId, String reason) {
    this.order = order;
    this.paymentProcessorId = paymentProcessorId;
    this.reason = reason;
  }
}
