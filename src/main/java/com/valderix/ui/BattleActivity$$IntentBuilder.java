/*
 * Builds BattleActivity's intent in two steps. auctionId must be set first, and it returns a
 * BuildStep, the only type with build. Because BuildStep is an inner class, build reads the
 * enclosing builder's intent and bundler.
 */
package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

public class BattleActivity$$IntentBuilder {
  private Intent intent;
  /**
   * BattleActivity reaches this field directly to add an extra that has no setter here.
   */
  com.f2prateek.dart.henson.Bundler bundler = com.f2prateek.dart.henson.Bundler.create();

  public BattleActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, BattleActivity.class);
  }

  public BuildStep auctionId(int auctionId) {
    bundler.put("auctionId", auctionId);
    return new BuildStep();
  }

  public final class BuildStep {
    public final Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
