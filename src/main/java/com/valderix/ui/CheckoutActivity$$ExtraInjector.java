/*
 * Reads CheckoutActivity's two required extras, auctionId and then type, after the parent's fields
 * are filled. Either missing extra throws IllegalStateException, so an intent lacking auctionId
 * fails before type is checked.
 */
package com.valderix.ui;

public class CheckoutActivity$$ExtraInjector {
  public static void inject(com.f2prateek.dart.Dart.Finder finder, final CheckoutActivity target, Object source) {
    ValdeRixFragmentActivity$$ExtraInjector.inject(finder, target, source);
    Object extra;
    extra = finder.getExtra(source, "auctionId");
    if (extra == null) {
      throw new IllegalStateException("Required extra with key 'auctionId' for field 'auctionId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.auctionId = (java.lang.Integer) extra;
    extra = finder.getExtra(source, "type");
    if (extra == null) {
      throw new IllegalStateException("Required extra with key 'type' for field 'type' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.type = (java.lang.Integer) extra;
  }
}
