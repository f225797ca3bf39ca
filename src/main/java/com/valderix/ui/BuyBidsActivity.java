/*
 * Hosts the bid-purchase screen with a BuyBidsFragment. It offers three ways to build the
 * launching intent, which differ in the back-arrow extra and in task flags.
 */
package com.valderix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valderix.Henson;
import com.valderix.ui.buybids.BuyBidsFragment;

public class BuyBidsActivity extends ValdeRixFragmentActivity {

    public static void start(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as an
        // application or service, which Android otherwise rejects.
        context.startActivity(Henson.with(context).buyBidsActivity().showBackArrowOnTopOfFragmentStack(true).build().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startWithBackArrow(Activity activity, boolean showBackArrow) {
        activity.startActivity(Henson.with(activity).buyBidsActivity().showBackArrowOnTopOfFragmentStack(showBackArrow).build());
    }

    public static Intent createIntent(Activity activity) {
        // Carries no extras at all and is not started here, leaving the launch to the caller.
        return Henson.with(activity).buyBidsActivity().build();
    }

    @Override
    public final boolean isRealtimeEnabled() {
        return true;
    }

    @Override
    public final Fragment createContentFragment() {
        return new BuyBidsFragment();
    }

}
