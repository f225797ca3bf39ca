/*
 * Hosts the learn funnel, a ViewPager of six pages: one intro page followed by five
 * picture-and-text pages, which step forward by calling advancePage. Back and the toolbar's up
 * arrow move one page back until the first page, where the usual activity behaviour applies.
 * Finishing the last page or choosing skip in the menu records an analytics event and opens
 * signup. Opening the activity records a start event and may schedule a registration reminder.
 */
package com.valderix.ui.learn;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderix.ConnectionStatusListener;
import com.valderix.ValderixApplication;
import com.valderix.Henson;
import com.valderix.R;
import com.valderix.notification.androidnotification.NotificationScheduler;
import com.valderix.preferences.AppPreferences;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;
import com.valderix.tracking.screen.ScreenTracker;
import com.valderix.ui.auth.presentation.SignupActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LearnActivity extends AppCompatActivity implements ConnectionStatusListener, LearnFlowListener {

    private static final String TAG = LearnActivity.class.getSimpleName();

    @Inject
    NotificationScheduler notificationScheduler;
    @Inject
    AppPreferences sharedPreferences;
    @Inject
    ScreenTracker screenTracker;
    @Inject
    EventTracker eventTracker;

    @BindView(R.id.action_bar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    public static void start(Activity activity) {
        Henson.WithContextSetState contextState = Henson.with(activity);
        activity.startActivity(new LearnActivity$$IntentBuilder(contextState.context).build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);

        ((ValderixApplication) getApplication()).appComponent.inject(this);
        // Binding must follow setContentView, since it looks up the toolbar and pager in the
        // inflated layout. The injection above must come before the uses of sharedPreferences,
        // notificationScheduler and eventTracker below.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The toolbar shows no title but keeps the up arrow, which onSupportNavigateUp turns into
        // a step back one page.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        final List<Fragment> fragmentList = new ArrayList<>();
        // Indexes 0 to 5 are read, index 0 by LearnIntroFragment and 1 to 5 here, so the array
        // needs at least six entries.
        final String[] screenNamesArray = getResources().getStringArray(R.array.learn_funnel_screen_names);

        fragmentList.add(LearnIntroFragment.newInstance());
        fragmentList.add(LearnFragment.newInstance(R.drawable.learn_1, getString(R.string.learn1), getString(R.string.learn_next_button), screenNamesArray[1]));
        fragmentList.add(LearnFragment.newInstance(R.drawable.learn_2, getString(R.string.learn2), getString(R.string.learn_next_button), screenNamesArray[2]));
        fragmentList.add(LearnFragment.newInstance(R.drawable.learn_3, getString(R.string.learn3), getString(R.string.learn_next_button), screenNamesArray[3]));
        fragmentList.add(LearnFragment.newInstance(R.drawable.learn_4, getString(R.string.learn4), getString(R.string.learn_next_button), screenNamesArray[4]));
        // Only the last page gets the finish button label; the others use the next label.
        fragmentList.add(LearnFragment.newInstance(R.drawable.learn_5, getString(R.string.learn5), getString(R.string.learn_finish_button), screenNamesArray[5]));

        // The adapter serves the fragments built above by position, so page order equals list
        // order and the page count is six.
        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };

        viewPager.setAdapter(adapter);

        // The reminder is scheduled only when the preference allows it, and the check repeats on
        // every onCreate, including after recreation.
        if (sharedPreferences.shouldScheduleNotifications()) {
            notificationScheduler.scheduleRegistrationReminder();
        }

        eventTracker.analytics.track(new TrackingEvent("LearnFunnel", "Started"));
    }

    @Override
    public final ScreenTracker getScreenTracker() {
        return screenTracker;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.learn, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up on any page after the first goes back one page and reports the event as handled; on
        // page 0 the default up handling runs.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            return true;
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void advancePage() {
        // With six pages the last index is 5. On page 5 a Completed event is sent and signup
        // opens, while on pages 0 to 4 the pager moves to the next page.
        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
            // signup
            eventTracker.analytics.track(new TrackingEvent("LearnFunnel", "Completed"));
            SignupActivity.launch(this);
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Skip leaves the funnel from any page, sending a Skipped event instead of Completed.
            case R.id.skip:
                eventTracker.analytics.track(new TrackingEvent("LearnFunnel", "Skipped"));
                SignupActivity.launch(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
