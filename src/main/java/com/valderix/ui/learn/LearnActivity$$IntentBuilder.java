package com.valderix.ui.learn;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the launch intent for LearnActivity. It has no setters, so no extras are added.
 */
public class LearnActivity$$IntentBuilder {

  private Intent intent;
  private com.a.a.a.a_2 bundler = com.a.a.a.a_2.a();

  public LearnActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, LearnActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.a);
    return intent;
  }

}
