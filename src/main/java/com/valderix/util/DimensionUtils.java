/*
 * Static helper that scales dp by the screen density and rounds the result to whole pixels.
 */
package com.valderix.util;

import android.content.Context;
import android.util.TypedValue;

/** Converts density-independent pixels to pixels for the device's screen. */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dpToPx(int dp, Context context) {
        // Example: 3 dp at density 1.5 is 4.5, which rounds to 5 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
