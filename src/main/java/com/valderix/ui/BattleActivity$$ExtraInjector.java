/*
 * Fills BattleActivity's required auctionId from an intent source after the parent's fields are
 * set. If the extra is absent, it throws IllegalStateException instead of leaving the int field at
 * 0.
 */
package com.valderix.ui;

public class BattleActivity$$ExtraInjector {
  public static void inject(com.f2prateek.dart.Dart.Finder finder, final BattleActivity target, Object source) {
    ValdeRixFragmentActivity$$ExtraInjector.inject(finder, target, source);
    Object extra;
    extra = finder.getExtra(source, "auctionId");
    if (extra == null) {
      throw new IllegalStateException("Required extra with key 'auctionId' for field 'auctionId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.auctionId = (java.lang.Integer) extra;
  }
}
