/*
 * A fragment reaches the app bar in two steps: the host activity hands out the provider, and the
 * provider returns the AppBarLayout.
 */
package com.valderix.ui;

import android.support.design.widget.AppBarLayout;

/**
 * An activity whose content fragment owns the app bar; fragments reach it through the provider.
 */
public interface AppBarHost {
    AppBarProvider getAppBarProvider();

    interface AppBarProvider {
        AppBarLayout getAppBarLayout();
    }
}
