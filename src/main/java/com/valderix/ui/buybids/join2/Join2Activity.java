/*
 * Hosts Join2Fragment with realtime updates turned off, and opens the tabbed auction list when the
 * new member receipt's action is taken.
 */
package com.valderix.ui.buybids.join2;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valderix.ui.TabbedAuctionActivity;
import com.valderix.ui.ValdeRixFragmentActivity;
import com.valderix.ui.purchase.NewMemberReceiptFragment;

/**
 * Hosts the bid pack offer shown after sign-up. Sign-up finished itself, so leaving the new member
 * receipt opens the auction list.
 */
public class Join2Activity extends ValdeRixFragmentActivity implements NewMemberReceiptFragment.ReceiptActionListener {

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, Join2Activity.class));
  }

  @Override
  public boolean isRealtimeEnabled() {
    // Opts this screen out of realtime updates.
    return false;
  }

  @Override
  public Fragment createContentFragment() {
    return new Join2Fragment();
  }

  @Override
  public void onReceiptAction() {
    // Starts the auction list on top; this activity is not finished here.
    startActivity(TabbedAuctionActivity.createIntent(this));
  }
}
