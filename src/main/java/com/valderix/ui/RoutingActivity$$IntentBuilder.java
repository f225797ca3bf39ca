/*
 * Creates an Intent aimed at RoutingActivity. build copies the Bundler's extras into it; no
 * setters exist here, so none are added.
 */
package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

public class RoutingActivity$$IntentBuilder {
  private Intent intent;
  private com.f2prateek.dart.henson.Bundler bundler;

  public RoutingActivity$$IntentBuilder(Context context) {
    bundler = com.f2prateek.dart.henson.Bundler.create();
    intent = new Intent(context, RoutingActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
