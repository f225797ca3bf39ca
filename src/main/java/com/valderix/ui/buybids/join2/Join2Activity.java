package com.valderix.ui.buybids.join2;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valderix.ui.ValdeRixFragmentActivity;

/**
 * Hosts the bid pack offer shown after sign-up.
 */
public class Join2Activity extends ValdeRixFragmentActivity {

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, Join2Activity.class));
  }

  @Override
  public boolean isRealtimeEnabled() {
    return false;
  }

  @Override
  public Fragment createContentFragment() {
    return new Join2Fragment();
  }
}
