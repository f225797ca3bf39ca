/*
 * Pays an order with a typed card by adding the pci key to the card's JSON and posting that as the
 * payment with the order.
 */
package com.valderix.order;

import com.valderix.auth.Session;
import com.valderix.http.ApiClient;
import com.valderix.tracking.events.EventTracker;
import com.valderix.user.CardDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PCI flow: the typed card goes with the public pci key, so the server hands it to the card vault
 * instead of handling the number itself.
 */
public class CreditCardOrderTask extends PurchaseOrderTask {
  private final String pciKey;

  public CreditCardOrderTask(ApiClient api, Session session, EventTracker eventTracker, CardDetails cardDetails,
      String pciKey) {
    super(api, session, eventTracker, cardDetails);
    this.pciKey = pciKey;
  }

  @Override
  public void purchase(Order order) {
    JSONObject payment;
    try {
      // If the card JSON cannot be built, the order is reported as unknown with the exception
      // message, and nothing is posted.
      payment = cardDetails.toJson().put("pci_key", pciKey);
    } catch (JSONException e) {
      deliver(new PurchaseOutcome(PurchaseOutcome.UNKNOWN, new PurchaseResult(order, null, e.getMessage()), null));
      return;
    }
    placeOrder(api, order, payment);
  }
}
