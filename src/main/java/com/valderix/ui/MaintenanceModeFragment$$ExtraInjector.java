/*
 * Copies the required endTimestamp extra from the source into the fragment's field, and throws
 * IllegalStateException when that extra is absent.
 */
package com.valderix.ui;

public class MaintenanceModeFragment$$ExtraInjector {
  public static void inject(com.f2prateek.dart.Dart.Finder finder, MaintenanceModeFragment target, Object source) {
    Object endTimestamp = finder.getExtra(source, "endTimestamp");
    if (endTimestamp == null) {
      throw new IllegalStateException("Required extra with key 'endTimestamp' for field 'endTimestamp' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The cast throws ClassCastException if the stored extra is not an Integer.
    target.endTimestamp = (java.lang.Integer)endTimestamp;
  }
}
