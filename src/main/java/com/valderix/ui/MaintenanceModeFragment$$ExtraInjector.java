package com.valderix.ui;

public class MaintenanceModeFragment$$ExtraInjector {
  /**
   * endTimestamp is required: a missing extra throws instead of leaving the field null, and a
   * non-Integer value fails the cast.
   */
  public static void inject(com.a.a.a_2.a_3 finder, MaintenanceModeFragment target, Object source) {
    Object endTimestamp = finder.a(source, "endTimestamp");
    if (endTimestamp == null) {
      throw new IllegalStateException("Required extra with key 'endTimestamp' for field 'endTimestamp' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.endTimestamp = (java.lang.Integer)endTimestamp;
  }
}
