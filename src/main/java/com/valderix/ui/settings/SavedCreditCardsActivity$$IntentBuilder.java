/*
 * Builds the Intent that opens SavedCreditCardsActivity. No extras are added here, so build
 * attaches an empty bundle and returns the same Intent instance on every call.
 */
package com.valderix.ui.settings;

import android.content.Context;
import android.content.Intent;

public class SavedCreditCardsActivity$$IntentBuilder {
  private Intent intent;
  private com.f2prateek.dart.henson.Bundler bundler = com.f2prateek.dart.henson.Bundler.create();

  public SavedCreditCardsActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, SavedCreditCardsActivity.class);
  }

  public Intent build() {
    this.intent.putExtras(this.bundler.get());
    return this.intent;
  }
}
