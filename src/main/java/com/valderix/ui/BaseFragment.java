/*
 * Supplies the screen and tab settings that content fragments override: no title, tab name or
 * tracking name, and a tab that is not sticky, may collapse and reloads on a pull.
 */
package com.valderix.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the app's content fragments.
 */
public abstract class BaseFragment extends Fragment {
    // Screen and tab hooks overridden by the battle fragments.
    protected String getTitle() {
        return null;
    }

    protected String getTabName() {
        return null;
    }

    protected String getTrackingName() {
        return null;
    }

    protected boolean isTabSticky() {
        return false;
    }

    protected boolean isTabCollapsible() {
        return true;
    }

    // Overridden by the battle overview tab: false for a tab that does not reload on a pull.
    protected boolean isRefreshable() {
        return true;
    }
}
