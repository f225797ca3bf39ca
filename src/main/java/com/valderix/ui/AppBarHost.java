package com.valderix.ui;

import android.support.design.widget.AppBarLayout;

// SKELETON owned by area A: other areas add members with str_replace only

/**
 * An activity whose content fragment owns the app bar; fragments reach it through the provider.
 */
public interface AppBarHost {
    AppBarProvider getAppBarProvider();

    interface AppBarProvider {
        AppBarLayout getAppBarLayout();
    }
}
