package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

public class RoutingActivity$$IntentBuilder {
  private Intent intent;
  private com.a.a.a.a_2 bundler;

  public RoutingActivity$$IntentBuilder(Context context) {
    bundler = com.a.a.a.a_2.a();
    intent = new Intent(context, RoutingActivity.class);
  }

  /**
   * Copies the collected extras into the intent. No setter here adds any.
   */
  public Intent build() {
    intent.putExtras(bundler.a);
    return intent;
  }
}
