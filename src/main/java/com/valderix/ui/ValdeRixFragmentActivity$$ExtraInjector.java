package com.valderix.ui;

/** Generated, do not edit. */
public class ValdeRixFragmentActivity$$ExtraInjector {
  public static void inject(com.f2prateek.dart.Dart.Finder finder, final com.valderix.ui.ValdeRixFragmentActivity target, Object source) {
    Object temp;

    //noinspection ConstantConditions
    temp = finder.getExtra(source, "showBackArrowOnTopOfFragmentStack");
    if (temp != null) {
      target.showBackArrowOnTopOfFragmentStack = (java.lang.Boolean) temp;
    }

    //noinspection ConstantConditions
    temp = finder.getExtra(source, "title");
    if (temp != null) {
      target.title = (java.lang.String) temp;
    }
  }
}
