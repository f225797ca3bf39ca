/*
 * Builds the explicit Intent that starts AuthenticateActivity; build copies the Henson bundler's
 * extras into it and returns the same Intent instance on every call.
 */
package com.valderix.ui.auth.presentation;

import android.content.Context;
import android.content.Intent;

public class AuthenticateActivity$$IntentBuilder {
  private Intent intent;
  private com.f2prateek.dart.henson.Bundler bundler = com.f2prateek.dart.henson.Bundler.create();

  public AuthenticateActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, AuthenticateActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
