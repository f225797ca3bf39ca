package com.valderix.ui;

import android.support.v4.app.Fragment;

// SKELETON owned by area A: other areas add members with str_replace only

/**
 * Base of the app's content fragments.
 */
public abstract class BaseFragment extends Fragment {
    // Screen and tab hooks overridden by the battle fragments (area B2 added them).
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

    // Overridden by the battle overview tab (area B1): false for a tab that does not reload on a pull.
    protected boolean isRefreshable() {
        return true;
    }
}
