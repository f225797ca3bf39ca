package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

public class CheckoutActivity$$IntentBuilder {
  /**
   * Package-private, so CheckoutActivity can fill and send the intent itself after the auctionId
   * step.
   */
  Intent intent;
  com.a.a.a.a_2 bundler = com.a.a.a.a_2.a();

  public CheckoutActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, CheckoutActivity.class);
  }

  public AuctionIdStep auctionId(int auctionId) {
    bundler.a("auctionId", auctionId);
    return new AuctionIdStep();
  }

  /**
   * Has no members, so nothing can be chained after auctionId.
   */
  public final class AuctionIdStep {
  }

  public final class TypeStep {
  }
}
