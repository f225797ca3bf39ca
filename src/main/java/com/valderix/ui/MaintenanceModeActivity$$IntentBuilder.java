package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

/** Generated, do not edit. */
public class MaintenanceModeActivity$$IntentBuilder {
  com.a.a.a.a_2 bundler = com.a.a.a.a_2.a();

  Intent intent;

  public MaintenanceModeActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, MaintenanceModeActivity.class);
  }

  public ExtrasBuilder endTimestamp(Integer endTimestamp) {
    bundler.a("endTimestamp", endTimestamp);
    return new ExtrasBuilder();
  }

  public final class ExtrasBuilder {
  }
}
