/*
 * Pays an order with the PayPal account the server has on file. The payment carries only the
 * method name, and PurchaseMethod.placeOrder sends it with the order.
 */
package com.valderix.order;

import com.valderix.http.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Pays an order through the PayPal account linked to the user on the server.
 */
public class PayPalPurchaseMethod extends PurchaseMethod {
  private final ApiClient api;

  @Inject
  public PayPalPurchaseMethod(ApiClient api) {
    this.api = api;
  }

  @Override
  public void purchase(Order order) {
    JSONObject payment;
    try {
      payment = new JSONObject().put("method", "paypal");
    } catch (JSONException e) {
      deliver(new PurchaseOutcome(PurchaseOutcome.UNKNOWN, new PurchaseResult(order, null, e.getMessage()), null));
      return;
    }
    placeOrder(api, order, payment);
  }
}
