/*
 * Shows one auction's battle screen. onCreate copies the required auctionId extra into a field,
 * which createContentFragment then passes to FlatBattleFragment. The static helpers build the
 * launching intent, with or without the back-arrow extra.
 */
package com.valderix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valderix.Henson;
import com.valderix.ui.battle.FlatBattleFragment;

public class BattleActivity extends ValdeRixFragmentActivity implements AppBarHost {
    /**
     * If the extra is missing, injection throws rather than leaving this at its default 0.
     */
    int auctionId;

    private AppBarProvider appBarProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.f2prateek.dart.Dart.inject(this);
    }

    public static void startBattle(Activity activity, int auctionId) {
        BattleActivity$$IntentBuilder builder = Henson.with(activity).battleActivity();
        // The builder's intent and bundler are shared with this step. So the put below still lands
        // in the intent that buildStep.build produces, as long as it runs before build.
        BattleActivity$$IntentBuilder.BuildStep buildStep = builder.auctionId(auctionId);
        // The build step has no setter for this extra, so it goes straight into the bundler
        builder.bundler.put("showBackArrowOnTopOfFragmentStack", true);
        activity.startActivity(buildStep.build());
    }

    public static Intent createBattleIntent(Activity activity, int auctionId) {
        // Unlike startBattle, this intent carries no back-arrow extra and is not started here.
        return Henson.with(activity).battleActivity().auctionId(auctionId).build();
    }

    @Override
    public final boolean isRealtimeEnabled() {
        return true;
    }

    @Override
    public final Fragment createContentFragment() {
        return FlatBattleFragment.newInstance(auctionId);
    }

    @Override
    protected final boolean usesCustomActionBar() {
        return true;
    }

    @Override
    public final AppBarProvider getAppBarProvider() {
        return appBarProvider;
    }
}
