/*
 * Copies the optional list extras from an intent source into an AuctionActivity's fields, after
 * the parent activity's injector has filled the inherited ones. Each key is assigned only when its
 * extra is present, so a missing extra leaves that field's current value untouched.
 */
package com.valderix.ui;

public class AuctionActivity$$ExtraInjector {
  public static void inject(com.f2prateek.dart.Dart.Finder finder, final AuctionActivity target, Object source) {
    ValdeRixFragmentActivity$$ExtraInjector.inject(finder, target, source);
    Object extra;
    extra = finder.getExtra(source, "listType");
    if (extra != null) {
        target.listType = (java.lang.String) extra;
    }
    extra = finder.getExtra(source, "title");
    if (extra != null) {
        target.title = (java.lang.String) extra;
    }
    extra = finder.getExtra(source, "searchQuery");
    if (extra != null) {
        target.searchQuery = (java.lang.String) extra;
    }
    extra = finder.getExtra(source, "categoryId");
    if (extra != null) {
        // The cast expects a boxed Integer, so an extra stored under this key as another type
        // fails here with a ClassCastException.
        target.categoryId = (java.lang.Integer) extra;
    }
    extra = finder.getExtra(source, "emptyErrorMessage");
    if (extra != null) {
        target.emptyErrorMessage = (java.lang.String) extra;
    }
  }
}
