package com.valderix.ui.auth.presentation;

import android.content.Context;
import android.content.Intent;

public class AuthenticateActivity$$IntentBuilder {
  private Intent intent;
  private com.a.a.a.a_2 bundler = com.a.a.a.a_2.a();

  public AuthenticateActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, AuthenticateActivity.class);
  }

  /**
   * Adds the extras and returns the same Intent object, so every build() call shares one instance.
   */
  public Intent build() {
    intent.putExtras(bundler.a);
    return intent;
  }
}
