/*
 * Builds an explicit intent for CategoriesActivity. The back-arrow and title setters each store
 * one extra in the bundler and return the builder, and build copies those extras onto the intent.
 */
package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

public class CategoriesActivity$$IntentBuilder {
  private Intent intent;
  private com.f2prateek.dart.henson.Bundler bundler = com.f2prateek.dart.henson.Bundler.create();

  public CategoriesActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, CategoriesActivity.class);
  }

  public CategoriesActivity$$IntentBuilder showBackArrowOnTopOfFragmentStack(
      boolean showBackArrowOnTopOfFragmentStack) {
    bundler.put("showBackArrowOnTopOfFragmentStack", showBackArrowOnTopOfFragmentStack);
    return this;
  }

  public CategoriesActivity$$IntentBuilder title(String title) {
    bundler.put("title", title);
    return this;
  }

  /**
   * Each call returns the same Intent instance, with the current extras added.
   */
  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
