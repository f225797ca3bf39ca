/*
 * Builds the Intent that opens LearnActivity, collecting extras in a Dart bundler first.
 */
package com.valderix.ui.learn;

import android.content.Context;
import android.content.Intent;

public class LearnActivity$$IntentBuilder {

  private Intent intent;
  private com.f2prateek.dart.henson.Bundler bundler = com.f2prateek.dart.henson.Bundler.create();

  public LearnActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, LearnActivity.class);
  }

  /**
   * Copies the bundler's extras onto the intent and returns that same Intent object.
   */
  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }

}
