/*
 * Starts a CheckoutActivity intent and records auctionId in the bundler. The intent and bundler
 * are package-visible, and the returned step class has no members. The caller therefore adds any
 * further extras and copies them onto the intent itself.
 */
package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

public class CheckoutActivity$$IntentBuilder {
  Intent intent;
  com.f2prateek.dart.henson.Bundler bundler = com.f2prateek.dart.henson.Bundler.create();

  public CheckoutActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, CheckoutActivity.class);
  }

  public AuctionIdStep auctionId(int auctionId) {
    bundler.put("auctionId", auctionId);
    return new AuctionIdStep();
  }

  public final class AuctionIdStep {
  }

  public final class TypeStep {
  }
}
