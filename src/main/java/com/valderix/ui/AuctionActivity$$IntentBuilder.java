/*
 * Assembles an explicit Intent for AuctionActivity through chained setters. Each setter writes one
 * extra into a shared bundler and returns the same builder, so the calls may come in any order.
 * build then copies the collected extras onto the intent.
 */
package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

public class AuctionActivity$$IntentBuilder {
  private Intent intent;
  /**
   * Holds every extra set so far; none of them reach the intent until build is called.
   */
  private com.f2prateek.dart.henson.Bundler bundler = com.f2prateek.dart.henson.Bundler.create();

  public AuctionActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, AuctionActivity.class);
  }

  public AuctionActivity$$IntentBuilder categoryId(Integer categoryId) {
    bundler.put("categoryId", categoryId);
    return this;
  }

  public AuctionActivity$$IntentBuilder emptyErrorMessage(String emptyErrorMessage) {
    bundler.put("emptyErrorMessage", emptyErrorMessage);
    return this;
  }

  public AuctionActivity$$IntentBuilder listType(String listType) {
    bundler.put("listType", listType);
    return this;
  }

  public AuctionActivity$$IntentBuilder searchQuery(String searchQuery) {
    bundler.put("searchQuery", searchQuery);
    return this;
  }

  public AuctionActivity$$IntentBuilder showBackArrowOnTopOfFragmentStack(
      boolean showBackArrowOnTopOfFragmentStack) {
    bundler.put("showBackArrowOnTopOfFragmentStack", showBackArrowOnTopOfFragmentStack);
    return this;
  }

  public AuctionActivity$$IntentBuilder title(String title) {
    bundler.put("title", title);
    return this;
  }

  /**
   * Each call adds the extras onto the same Intent object and returns that object, so one builder
   * always yields one intent instance.
   */
  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
