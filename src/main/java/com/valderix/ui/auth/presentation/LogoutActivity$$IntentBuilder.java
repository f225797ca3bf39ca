package com.valderix.ui.auth.presentation;

import android.content.Context;
import android.content.Intent;

/** Builder for {@link com.valderix.ui.auth.presentation.LogoutActivity} instances. */
public class LogoutActivity$$IntentBuilder {

  private com.f2prateek.dart.henson.Bundler bundler = com.f2prateek.dart.henson.Bundler.create();
  private Intent intent;

  public LogoutActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, LogoutActivity.class);
  }


  /** Creates the {@link Intent} for {@link com.valderix.ui.auth.presentation.LogoutActivity} with the arguments stored in this object. */
  public Intent build() {
    // Extras are copied in only when build is called, not in the constructor.
    intent.putExtras(bundler.get());
    return intent;
  }
}
