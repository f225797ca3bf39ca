package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Each setter stores one extra under its own key and returns this, so calls chain in any order.
 */
public class TabbedAuctionActivity$$IntentBuilder {
  private Intent intent;
  private com.a.a.a.a_2 bundler;

  public TabbedAuctionActivity$$IntentBuilder(Context context) {
    bundler = com.a.a.a.a_2.a();
    intent = new Intent(context, TabbedAuctionActivity.class);
  }

  public TabbedAuctionActivity$$IntentBuilder categoryId(Integer categoryId) {
    bundler.a("categoryId", categoryId);
    return this;
  }

  public TabbedAuctionActivity$$IntentBuilder emptyErrorMessage(String emptyErrorMessage) {
    bundler.a("emptyErrorMessage", emptyErrorMessage);
    return this;
  }

  public TabbedAuctionActivity$$IntentBuilder listType(String listType) {
    bundler.a("listType", listType);
    return this;
  }

  public TabbedAuctionActivity$$IntentBuilder searchQuery(String searchQuery) {
    bundler.a("searchQuery", searchQuery);
    return this;
  }

  public TabbedAuctionActivity$$IntentBuilder showBackArrowOnTopOfFragmentStack(boolean showBackArrowOnTopOfFragmentStack) {
    bundler.a("showBackArrowOnTopOfFragmentStack", showBackArrowOnTopOfFragmentStack);
    return this;
  }

  public TabbedAuctionActivity$$IntentBuilder title(String title) {
    bundler.a("title", title);
    return this;
  }

  /**
   * Extras set after build reach the intent only if build is called again. Repeated calls return
   * the same Intent instance.
   */
  public Intent build() {
    intent.putExtras(bundler.a);
    return intent;
  }
}
