/*
 * Collects BuyBidsActivity's back-arrow flag and title into a bundler through chained setters that
 * can be called in any order. build then attaches them to an explicit intent for that activity.
 * Values that are never set are left out of the extras.
 */
package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

public class BuyBidsActivity$$IntentBuilder {
  private Intent intent;
  private com.f2prateek.dart.henson.Bundler bundler = com.f2prateek.dart.henson.Bundler.create();

  public BuyBidsActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, BuyBidsActivity.class);
  }

  public BuyBidsActivity$$IntentBuilder showBackArrowOnTopOfFragmentStack(
      boolean showBackArrowOnTopOfFragmentStack) {
    bundler.put("showBackArrowOnTopOfFragmentStack", showBackArrowOnTopOfFragmentStack);
    return this;
  }

  public BuyBidsActivity$$IntentBuilder title(String title) {
    bundler.put("title", title);
    return this;
  }

  /**
   * Each call copies the extras onto the same intent object and returns it.
   */
  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
