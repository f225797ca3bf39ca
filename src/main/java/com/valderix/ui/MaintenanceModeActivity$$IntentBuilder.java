package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

/** Generated, do not edit. */
public class MaintenanceModeActivity$$IntentBuilder {
  com.f2prateek.dart.henson.Bundler bundler = com.f2prateek.dart.henson.Bundler.create();

  Intent intent;

  public MaintenanceModeActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, MaintenanceModeActivity.class);
  }

  public ExtrasBuilder endTimestamp(Integer endTimestamp) {
    bundler.put("endTimestamp", endTimestamp);
    return new ExtrasBuilder();
  }

  public final class ExtrasBuilder {
  }
}
