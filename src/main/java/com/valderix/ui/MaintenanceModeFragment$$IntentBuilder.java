package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

public class MaintenanceModeFragment$$IntentBuilder {
  private Intent intent;
  private com.a.a.a.a_2 bundler;

  public MaintenanceModeFragment$$IntentBuilder(Context context) {
    bundler = com.a.a.a.a_2.a();
    intent = new Intent(context, MaintenanceModeFragment.class);
  }

  /**
   * Returns an empty step type, so this value is the last one the chain accepts.
   */
  public EndTimestampStep endTimestamp(Integer endTimestamp) {
    bundler.a("endTimestamp", endTimestamp);
    return new EndTimestampStep();
  }

  public final class EndTimestampStep {
  }
}
