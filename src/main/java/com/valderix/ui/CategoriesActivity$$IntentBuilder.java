package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Setters record keyed extras and chain. build copies them into one Intent that is reused across
 * calls.
 */
public class CategoriesActivity$$IntentBuilder {
  private Intent intent;
  private com.a.a.a.a_2 bundler = com.a.a.a.a_2.a();

  public CategoriesActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, CategoriesActivity.class);
  }

  public CategoriesActivity$$IntentBuilder showBackArrowOnTopOfFragmentStack(
      boolean showBackArrowOnTopOfFragmentStack) {
    bundler.a("showBackArrowOnTopOfFragmentStack", showBackArrowOnTopOfFragmentStack);
    return this;
  }

  public CategoriesActivity$$IntentBuilder title(String title) {
    bundler.a("title", title);
    return this;
  }

  public Intent build() {
    intent.putExtras(bundler.a);
    return intent;
  }
}
