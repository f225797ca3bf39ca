/*
 * Fluent builder for an Intent aimed at TabbedAuctionActivity. Each setter stores one extra in a
 * Bundler, keyed by the field's name, and returns the builder, so calls chain in any order. build
 * copies the collected extras into the intent; extras that were never set are simply not added.
 */
package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

public class TabbedAuctionActivity$$IntentBuilder {
  private Intent intent;
  private com.f2prateek.dart.henson.Bundler bundler;

  public TabbedAuctionActivity$$IntentBuilder(Context context) {
    bundler = com.f2prateek.dart.henson.Bundler.create();
    intent = new Intent(context, TabbedAuctionActivity.class);
  }

  public TabbedAuctionActivity$$IntentBuilder categoryId(Integer categoryId) {
    bundler.put("categoryId", categoryId);
    return this;
  }

  public TabbedAuctionActivity$$IntentBuilder emptyErrorMessage(String emptyErrorMessage) {
    bundler.put("emptyErrorMessage", emptyErrorMessage);
    return this;
  }

  public TabbedAuctionActivity$$IntentBuilder listType(String listType) {
    bundler.put("listType", listType);
    return this;
  }

  public TabbedAuctionActivity$$IntentBuilder searchQuery(String searchQuery) {
    bundler.put("searchQuery", searchQuery);
    return this;
  }

  /**
   * Stored as a primitive boolean, unlike the other setters, which take object types.
   */
  public TabbedAuctionActivity$$IntentBuilder showBackArrowOnTopOfFragmentStack(boolean showBackArrowOnTopOfFragmentStack) {
    bundler.put("showBackArrowOnTopOfFragmentStack", showBackArrowOnTopOfFragmentStack);
    return this;
  }

  public TabbedAuctionActivity$$IntentBuilder title(String title) {
    bundler.put("title", title);
    return this;
  }

  /**
   * Can be called after any subset of the setters.
   */
  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
