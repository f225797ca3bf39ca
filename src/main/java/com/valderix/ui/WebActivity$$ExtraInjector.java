/*
 * Injects the parent class's extras first, then the required url extra, and throws
 * IllegalStateException when url is missing.
 */
package com.valderix.ui;

public class WebActivity$$ExtraInjector {
  public static void inject(com.f2prateek.dart.Dart.Finder finder, WebActivity target, Object source) {
    com.valderix.ui.ValdeRixFragmentActivity$$ExtraInjector.inject(finder, target, source);
    Object url = finder.getExtra(source, "url");
    if (url == null) {
      throw new IllegalStateException("Required extra with key 'url' for field 'url' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.url = (java.lang.String)url;
  }
}
