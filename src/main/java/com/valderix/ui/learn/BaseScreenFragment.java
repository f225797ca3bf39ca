/*
 * Subclasses supply the layout, the screen name and whether the up arrow shows, and the base class
 * does the inflating and the show handling. A page counts as shown when it is resumed and its
 * visible hint is set; both are checked because either can become true last. The host must be a
 * LearnFlowListener, and the up arrow and tracking are applied only when the host offers them.
 */
package com.valderix.ui.learn;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valderix.ConnectionStatusListener;

/**
 * A page of the learn funnel. It inflates its layout, and each time it becomes the visible page it
 * reports its screen name and shows or hides the up arrow.
 */
public abstract class BaseScreenFragment extends Fragment {
    protected LearnFlowListener flowListener;

    protected abstract int getLayoutResId();

    protected abstract String getScreenName();

    protected boolean showsBackButton() {
        // Pages override this to hide the up arrow.
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host is not a LearnFlowListener.
        flowListener = (LearnFlowListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onScreenShown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment resumes, and onResume covers that case.
        if (isVisibleToUser && isResumed()) {
            onScreenShown();
        }
    }

    private void onScreenShown() {
        Activity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(showsBackButton());
            }
        }
        // Tracking is skipped when the host does not implement ConnectionStatusListener.
        if (activity instanceof ConnectionStatusListener) {
            ((ConnectionStatusListener) activity).getScreenTracker().trackScreen(getScreenName(), null);
        }
    }
}
