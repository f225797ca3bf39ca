/*
 * Base for fragments shown as screens. Every resume reports getScreenName to the host's screen
 * tracker when the host is a ValdeRixFragmentActivity, and by default rebuilds the host's options
 * menu so toolbar actions redraw; subclasses set updateToolbar to false to skip that.
 */
package com.valderix.ui.purchase;

import android.support.v4.app.Fragment;

import com.valderix.ui.ValdeRixFragmentActivity;

/**
 * A screen of its own: reports itself to the screen tracker when shown and, unless told not to
 * (when it sits inside a dialog), refreshes the host's toolbar actions, e.g. the bid balance.
 */
public abstract class BaseScreenFragment extends Fragment {
  protected boolean updateToolbar = true;

  protected abstract String getScreenName();

  @Override
  public void onResume() {
    super.onResume();
    if (getActivity() instanceof ValdeRixFragmentActivity) {
      ((ValdeRixFragmentActivity) getActivity()).getScreenTracker().trackScreen(getScreenName(), null);
    }
    if (updateToolbar && getActivity() != null) {
      getActivity().supportInvalidateOptionsMenu();
    }
  }
}
