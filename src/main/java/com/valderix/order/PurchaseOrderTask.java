/*
 * Holds what paying an order by a typed-in card needs: the HTTP client, the signed-in session, the
 * event tracker and the card details. All four are fixed at construction and read directly by
 * subclasses.
 */
package com.valderix.order;

import com.valderix.auth.Session;
import com.valderix.http.ApiClient;
import com.valderix.tracking.events.EventTracker;
import com.valderix.user.CardDetails;

/**
 * Pays an order with a card the user typed in.
 */
public abstract class PurchaseOrderTask extends PurchaseMethod {
  protected final ApiClient api;
  protected final Session session;
  protected final EventTracker eventTracker;
  protected final CardDetails cardDetails;

  protected PurchaseOrderTask(ApiClient api, Session session, EventTracker eventTracker, CardDetails cardDetails) {
    this.api = api;
    this.session = session;
    this.eventTracker = eventTracker;
    this.cardDetails = cardDetails;
  }
}
