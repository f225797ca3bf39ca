/*
 * Pays an order with a typed card whose JSON goes as the payment as it is, without a pci key.
 */
package com.valderix.order;

import com.valderix.auth.Session;
import com.valderix.http.ApiClient;
import com.valderix.tracking.events.EventTracker;
import com.valderix.user.CardDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the typed card details with the order itself.
 */
public class LegacyCardOrderTask extends PurchaseOrderTask {

  public LegacyCardOrderTask(ApiClient api, Session session, EventTracker eventTracker, CardDetails cardDetails) {
    super(api, session, eventTracker, cardDetails);
  }

  @Override
  public void purchase(Order order) {
    JSONObject payment;
    try {
      // If the card JSON cannot be built, the order is reported as unknown and no request is made.
      payment = cardDetails.toJson();
    } catch (JSONException e) {
      deliver(new PurchaseOutcome(PurchaseOutcome.UNKNOWN, new PurchaseResult(order, null, e.getMessage()), null));
      return;
    }
    placeOrder(api, order, payment);
  }
}
