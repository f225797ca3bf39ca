package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Each setter records one extra and returns the builder for chaining. The key strings must match
 * those read by AuctionActivity$$ExtraInjector.
 */
public class AuctionActivity$$IntentBuilder {
  private Intent intent;
  private com.a.a.a.a_2 bundler = com.a.a.a.a_2.a();

  public AuctionActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, AuctionActivity.class);
  }

  public AuctionActivity$$IntentBuilder categoryId(Integer categoryId) {
    bundler.a("categoryId", categoryId);
    return this;
  }

  public AuctionActivity$$IntentBuilder emptyErrorMessage(String emptyErrorMessage) {
    bundler.a("emptyErrorMessage", emptyErrorMessage);
    return this;
  }

  public AuctionActivity$$IntentBuilder listType(String listType) {
    bundler.a("listType", listType);
    return this;
  }

  public AuctionActivity$$IntentBuilder searchQuery(String searchQuery) {
    bundler.a("searchQuery", searchQuery);
    return this;
  }

  public AuctionActivity$$IntentBuilder showBackArrowOnTopOfFragmentStack(
      boolean showBackArrowOnTopOfFragmentStack) {
    bundler.a("showBackArrowOnTopOfFragmentStack", showBackArrowOnTopOfFragmentStack);
    return this;
  }

  public AuctionActivity$$IntentBuilder title(String title) {
    bundler.a("title", title);
    return this;
  }

  /**
   * Extras are copied when build runs. Calling build again returns the same Intent object.
   */
  public Intent build() {
    intent.putExtras(bundler.a);
    return intent;
  }
}
