/*
 * Creates an Intent aimed at MaintenanceModeFragment and records endTimestamp in a Bundler, under
 * the same key that the matching extra injector reads.
 */
package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

public class MaintenanceModeFragment$$IntentBuilder {
  private Intent intent;
  private com.f2prateek.dart.henson.Bundler bundler;

  public MaintenanceModeFragment$$IntentBuilder(Context context) {
    bundler = com.f2prateek.dart.henson.Bundler.create();
    intent = new Intent(context, MaintenanceModeFragment.class);
  }

  public EndTimestampStep endTimestamp(Integer endTimestamp) {
    bundler.put("endTimestamp", endTimestamp);
    // The returned step class declares no members.
    return new EndTimestampStep();
  }

  public final class EndTimestampStep {
  }
}
