/*
 * Activity that hosts AuctionListTabsFragment with a custom action bar and the navigation
 * hierarchy enabled. Its static factories build the intent with showBackArrowOnTopOfFragmentStack
 * set to false, and can optionally place it in a cleared new task. On create it shows the
 * LearnAuctionList coach mark if the stored state is not 1 and the checker is enabled. It then
 * posts the coach mark, saves state 1, shows the dialog and tracks the display.
 */
package com.valderix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valderix.Henson;
import com.valderix.ui.auctionlist.AuctionListTabsFragment;
import com.valderix.ui.battle.coachmark.CoachMarkModel;
import com.valderix.ui.battle.coachmark.CoachMarkRuleChecker;
import com.valderix.ui.battle.coachmark.learnauctionlist.LearnAuctionListDialogFragment;

public class TabbedAuctionActivity extends AuctionActivity implements AppBarHost {

    public static void start(Activity activity) {
        activity.startActivity(createNewTaskIntent(activity));
    }

    public static Intent createIntent(Activity activity) {
        Henson.WithContextSetState contextStep = Henson.with(activity);
        // Builds the intent directly from the Henson step's context instead of using a routing
        // call.
        return new TabbedAuctionActivity$$IntentBuilder(contextStep.context)
                .showBackArrowOnTopOfFragmentStack(false)
                .build();
    }

    public static Intent createNewTaskIntent(Activity activity) {
        // setFlags replaces any flags already on the intent; start launches with this cleared-task
        // intent.
        return createIntent(activity).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public AppBarHost.AppBarProvider appBarProvider;


    @Override
    protected final Fragment createListFragment() {
        return new AuctionListTabsFragment();
    }

    @Override
    public final boolean isNavigationHierarchyEnabled() {
        return true;
    }

    @Override
    protected final boolean usesCustomActionBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CoachMarkRuleChecker ruleChecker = this.coachMarkRuleChecker;
        // Saving state 1 below makes this check fail on later creates, including recreation of
        // this activity, so the coach mark appears only once.
        if (ruleChecker.store.getState("LearnAuctionList") != 1 && ruleChecker.enabled) {
            postCoachMarkTaskFactory.create("LearnAuctionList").execute();
            coachMarkStore.save(new CoachMarkModel("LearnAuctionList", 1));
            LearnAuctionListDialogFragment.showDialog(getSupportFragmentManager());
            valdeRixEventTracker.trackCoachMarkShown("LearnAuctionList");
        }
    }

    @Override
    public final AppBarProvider getAppBarProvider() {
        // Returns null until appBarProvider is assigned.
        return appBarProvider;
    }
}
