/*
 * Builds the Intent that starts SignupActivity from a given Context; build() attaches the extras
 * of an empty Bundler, so the intent carries no extras.
 */
package com.valderix.ui.auth.presentation;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class SignupActivity$$IntentBuilder {

  private Bundler bundler = Bundler.create();
  private Intent intent;

  public SignupActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, SignupActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
