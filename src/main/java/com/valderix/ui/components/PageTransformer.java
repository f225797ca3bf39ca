/*
 * Used as a ViewPager page transformer; only the page's alpha changes.
 */
package com.valderix.ui.components;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Fades pages out as they move away from the centre. */
public class PageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Example: position 0 gives 1, 0.25 gives 0.75, and 1 or more on either side gives 0.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
