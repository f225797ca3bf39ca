package com.valderix.ui;

/** Generated, do not edit. */
public class MaintenanceModeActivity$$ExtraInjector {
  public static void inject(com.f2prateek.dart.Dart.Finder finder, final com.valderix.ui.MaintenanceModeActivity target, Object source) {
    ValdeRixFragmentActivity$$ExtraInjector.inject(finder, target, source);

    Object temp;

    //noinspection ConstantConditions
    temp = finder.getExtra(source, "endTimestamp");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'endTimestamp' for field 'endTimestamp' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.endTimestamp = (java.lang.Integer) temp;
  }
}
