/*
 * track turns one PurchaseResult into a single event. The category joins Purchase_ with the order
 * type, the action is the final price as text, and the two-argument constructor leaves the label
 * null.
 */
package com.valderix.tracking.purchase;

import com.valderix.order.PurchaseResult;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;

import javax.inject.Inject;

/**
 * Reports completed purchases: the order type, with the final price paid as label.
 */
public class PurchaseTracker {
  private final EventTracker eventTracker;

  @Inject
  public PurchaseTracker(EventTracker eventTracker) {
    this.eventTracker = eventTracker;
  }

  /**
   * result and result.order must be non-null, or this throws before anything is tracked.
   */
  public void track(PurchaseResult result) {
    eventTracker.analytics.track(new TrackingEvent("Purchase_" + result.order.getType(),
        String.valueOf(result.order.getFinalPrice())));
  }
}
