/*
 * Base for screens that host one content fragment in a shared layout with a toolbar, a navigation
 * drawer, a connection-error banner and an optional stack-notification panel. onCreate injects
 * dependencies, binds views and extras, and sets up the toolbar, which also builds the drawer. It
 * then optionally creates a live-update task for the auction bar and claim-bids dialog, and shows
 * the subclass's content fragment. onResume starts the application's repeating updaters and
 * registers that task; onPause unregisters it and drops pending handler work. A stack of titles
 * shadows the fragment back stack, so back and up navigation restore the previous page title.
 */
package com.valderix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderix.ConnectionStatusListener;
import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auth.Session;
import com.valderix.battle.coachmark.PostCoachMarkTaskFactory;
import com.valderix.preferences.AppPreferences;
import com.valderix.model.AuctionState;
import com.valderix.http.ApiClient;
import com.valderix.notification.gcm.GcmNotificationClient;
import com.valderix.notification.stacknotification.presentation.StackNotificationFragment;
import com.valderix.tasks.DataUpdateListener;
import com.valderix.tasks.UiUpdateTask;
import com.valderix.tasks.Updatable;
import com.valderix.tasks.UpdaterHandler;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.screen.ScreenTracker;
import com.valderix.ui.battle.coachmark.CoachMarkRuleChecker;
import com.valderix.ui.battle.coachmark.CoachMarkStore;
import com.valderix.ui.dialog.ClaimBidsDialog;
import com.valderix.ui.navigation.DrawerCountersUpdateTask;
import com.valderix.ui.navigation.DrawerItem;
import com.valderix.ui.navigation.DrawerItemClickListener;
import com.valderix.ui.navigation.DrawerItemList;
import com.valderix.ui.navigation.DrawerOpenListener;
import com.valderix.ui.navigation.DrawerRecyclerAdapter;
import com.valderix.ui.navigation.NavigationDrawer;
import com.valderix.ui.tahb.TahbBarCoordinator;
import com.valderix.ui.tahb.TahbBarCoordinatorFactory;

import java.util.Stack;

import javax.inject.Inject;

import dagger.Lazy;

public abstract class ValdeRixFragmentActivity extends AppCompatActivity implements ApiClient.ConnectionCallback,
        StackNotificationFragment.StackNotificationHost, ConnectionStatusListener {

    @BindView(R.id.action_bar)
    public Toolbar defaultToolbar;
    @BindView(R.id.connection_error_notification)
    View connectionErrorNotification;
    @BindView(R.id.stack_notification_container)
    View stackNotificationContainer;
    @Inject
    public Session session;

    protected AuctionState auctionState;

    @Inject
    EventTracker valdeRixEventTracker;
    @Inject
    protected AppPreferences sharedPreferences;
    @Inject
    TahbBarCoordinatorFactory tahbBarCoordinatorFactory;
    TahbBarCoordinator tahbBarCoordinator;
    @Inject
    Lazy<GcmNotificationClient> registrar;
    @Inject
    ScreenTracker tracker;
    /**
     * Both extras are optional: the extra injector sets them only when present. The flag therefore
     * defaults to false and the title to null, which showFragment turns into an empty title.
     */
    @Nullable
    boolean showBackArrowOnTopOfFragmentStack;
    @Nullable
    String title;
    @Inject
    NavigationDrawer drawer;

    @Inject
    CoachMarkRuleChecker coachMarkRuleChecker;
    @Inject
    PostCoachMarkTaskFactory postCoachMarkTaskFactory;
    @Inject
    CoachMarkStore coachMarkStore;

    @Inject
    NotificationsMenuHelperFactory notificationsMenuHelperFactory;
    private StackNotificationHelper stackNotificationHelper;

    /**
     * Holds one title per showFragment call, and the top entry is the one on screen. popTitle
     * removes the top entry as back-stack entries are popped.
     */
    private Stack<CharSequence> backStackTitles = new Stack<>();
    private DataUpdateListener updateTask;
    /**
     * True from onPause until onResumeFragments. The update task checks it so that it never shows
     * or dismisses the claim-bids dialog while paused, when fragment transactions are rejected
     * after state is saved.
     */
    boolean isPaused = false;
    /**
     * The one-based bid index the claim-bids dialog was last shown for. It starts at 0, so any
     * currentIndex of 0 or more triggers the first dialog.
     */
    int lastClaimBidsIndex = 0;

    private FragmentManager fragmentManager;
    /** Closes this screen when the user logs out (LogoutActivity sends the broadcast). */
    private final BroadcastReceiver closeAuthenticatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    /**
     * Keeps the drawer or up indicator in step with the back-stack depth each time fragments are
     * pushed or popped.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            updateDrawerIndicator();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        ((ValderixApplication) getApplication()).appComponent.inject(this);
        // Runs after the Dagger injection above and before the helpers below, which read both the
        // injected factories and drawer and the stackNotificationContainer bound here.
        ButterKnife.bind(this);
        // Fills title and showBackArrowOnTopOfFragmentStack from the intent extras before
        // setSupportActionBar and showFragment read them below.
        com.f2prateek.dart.Dart.inject(this);

        tahbBarCoordinator = new TahbBarCoordinator(tahbBarCoordinatorFactory.sessionProvider.get(),
                tahbBarCoordinatorFactory.preferencesProvider.get(), tahbBarCoordinatorFactory.eventTrackerProvider.get(), this);
        stackNotificationHelper = new StackNotificationHelper(notificationsMenuHelperFactory.sessionProvider.get(),
                notificationsMenuHelperFactory.stackNotificationRepositoryProvider.get(), this, drawer, stackNotificationContainer);

        // This is the same AuctionState object the session holds, so the update task sees changes
        // made to that object without reading the session again.
        auctionState = session.auctionState;
        LocalBroadcastManager.getInstance(this).registerReceiver(closeAuthenticatedReceiver,
                new IntentFilter("com.valderix.ACTION_CLOSE_AUTHENTICATED_ACTIVITIES"));
        // Setting the default toolbar also builds the drawer (see setSupportActionBar). A subclass
        // that returns true must make that call itself, because in this class the drawer toggle
        // and layout used by onPostCreate, onBackPressed and onOptionsItemSelected are assigned
        // only there.
        if (!usesCustomActionBar()) {
            setSupportActionBar(defaultToolbar);
        }


        // Only live screens get a task; otherwise updateTask stays null and onResume does not
        // register it.
        if (isRealtimeEnabled()) {
            tahbBarCoordinator.bindState(auctionState);
            updateTask = new UiUpdateTask() {
                @Override
                public final void onUiUpdate() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tahbBarCoordinator.bindState(auctionState);

                            AuctionState.BidCounter bidCounter = auctionState.bidCounter;
                            // Example: with currentIndex 2 the dialog is shown for bid 3 and
                            // lastClaimBidsIndex becomes 3, so later ticks at index 2 never reopen
                            // it, even after it is dismissed. Once claimedCount exceeds maxCount,
                            // an open dialog is dismissed instead.
                            if (bidCounter.claimedCount > bidCounter.maxCount) {
                                ClaimBidsDialog claimBidsDialog = (ClaimBidsDialog) getSupportFragmentManager().findFragmentByTag("ClaimBidsDialog");
                                if (!isPaused && claimBidsDialog != null) {
                                    claimBidsDialog.dismiss();
                                }
                            } else {
                                // The tag lookup keeps a second dialog from being shown on top of
                                // one that is already open.
                                if (!isPaused &&
                                        lastClaimBidsIndex != (bidCounter.currentIndex + 1) &&
                                        getSupportFragmentManager().findFragmentByTag("ClaimBidsDialog") == null) {
                                    lastClaimBidsIndex = bidCounter.currentIndex + 1;
                                    ClaimBidsDialog.newInstance(bidCounter.currentIndex + 1, bidCounter.totalCount)
                                            .show(getSupportFragmentManager(), "ClaimBidsDialog");
                                }
                            }
                        }
                    });
                }
            };
        }

        // showFragment uses this field, so it has to be set before the first content fragment is
        // shown on the next line.
        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(backStackListener);
        // The fragment is not added to the back stack. Its title becomes the first entry of
        // backStackTitles, or an empty one when no title extra was given.
        showFragment(createContentFragment(), title, false);

        // add the stack notification fragment if it's enabled
        if (stackNotificationHelper.enabled) {
            StackNotificationFragment stackNotificationFragment = StackNotificationFragment.newInstance();
            stackNotificationHelper.stackNotificationFragment = stackNotificationFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.stack_notification_container, stackNotificationFragment).commit();
        }

        // Register for push notifications when no token is stored yet
        if (sharedPreferences.getPushTokens().isEmpty()) {
            GcmNotificationClient gcmNotificationClient = registrar.get();
            // The client comes from a Lazy provider, so it is only created when no push token is
            // stored yet.
            gcmNotificationClient.new RegistrationTask().execute();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The badge is refreshed from the repository, and the helper is subscribed only while the
        // activity is started; onStop removes the same listener.
        if (stackNotificationHelper.enabled) {
            stackNotificationHelper.setBadgeCount(stackNotificationHelper.stackNotificationRepository.getNotificationCount());
        }
        if (stackNotificationHelper.enabled) {
            stackNotificationHelper.stackNotificationRepository.listeners.add(stackNotificationHelper);
        }
        // The screen is reported by the subclass's simple class name. getStringExtra yields null
        // when the intent has no routed_url extra.
        if (isTrackingEnabled()) {
            tracker.trackScreen(getClass().getSimpleName(), getIntent().getStringExtra("routed_url"));
        }
    }

    /**
     * Override with false to skip the screen tracking in onStart (for screens that track each page
     * themselves).
     */
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (stackNotificationHelper.enabled) {
            stackNotificationHelper.stackNotificationRepository.listeners.remove(stackNotificationHelper);
        }
    }

    /**
     * Override to let the base activity know that the default toolbar should not be set up as action bar.
     *
     * @return true if the default toolbar should not be set up; default is false.
     */
    protected boolean usesCustomActionBar() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ValderixApplication) getApplication()).dynamicDataUpdater.unregister(updateTask);

        // Stops drawer counter updates and detaches every Updatable drawer item from the updater,
        // so none of them is updated while paused.
        drawer.dataUpdater.unregister(drawer.updateListener);
        for (DrawerItem item : drawer.itemList.items) {
            if (item instanceof Updatable) {
                drawer.updaterHandler.updater.listeners.remove((Updatable) item);
            }
        }

        ValderixApplication valderixApplication = (ValderixApplication) getApplication();
        // removeCallbacksAndMessages(null) drops everything queued on both handlers, including the
        // work onResume posts, so updates stop until the next resume.
        valderixApplication.dynamicDataUpdaterHandler.removeCallbacksAndMessages(null);
        valderixApplication.auctionListUpdaterHandler.removeCallbacksAndMessages(null);
        isPaused = true;
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Cleared only once fragments have resumed, after which the update task may touch the
        // claim-bids dialog again.
        isPaused = false;
    }

    @Override
    protected void onResume() {
        ValderixApplication application = (ValderixApplication) getApplication();
        // Even with a zero delay the updater is posted, so the first dynamic update runs later
        // through the handler rather than inside onResume.
        application.dynamicDataUpdaterHandler.postDelayed(application.dynamicDataUpdater, 0L);

        // load auction list
        UpdaterHandler auctionListUpdaterHandler = application.auctionListUpdaterHandler;
        Bundle bundle = new Bundle();
        Message message = Message.obtain();
        bundle.putString("action", "update_all");
        bundle.putBoolean("repeat", true);
        message.setData(bundle);
        // The message carries action update_all with repeat set. onPause later clears whatever
        // this handler still has queued.
        auctionListUpdaterHandler.sendMessage(message);
        super.onResume();

        // The task is registered after super.onResume and unregistered in onPause, so it stays
        // registered only while the activity is resumed.
        if (isRealtimeEnabled()) {
            ((ValderixApplication) getApplication()).dynamicDataUpdater.register(updateTask);
        }

        drawer.refreshItems();
    }

    /**
     * @return true if this activity registers for live data updates.
     */
    public abstract boolean isRealtimeEnabled();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Activate the navigation drawer toggle
        if (drawer.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Example: with one pushed fragment, up pops it along with its title; with none, up closes
        // the activity. The event is always reported as handled.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            popTitle();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // close any open drawer
        if (drawer.drawerLayout.isDrawerOpen(GravityCompat.START) || drawer.isDrawerBackEnabled()) {
            if (drawer.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawer.drawerLayout.closeDrawer(GravityCompat.START);
            } else if (drawer.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawer.drawerLayout.closeDrawer(GravityCompat.END);
            }

        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // The title is popped before super pops the matching fragment, keeping
                // backStackTitles in step with the back stack.
                popTitle();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Relies on setSupportActionBar having built drawerToggle during onCreate.
        drawer.drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawer.drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Undoes the listener and receiver registered in onCreate, so neither outlives the
        // activity.
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeAuthenticatedReceiver);
        super.onDestroy();
    }

    /**
     * @return result of the "android_navigation_hierarchy" experiment check against "control".
     */
    public boolean isNavigationHierarchyEnabled() {
        return session.experiments.isVariant("android_navigation_hierarchy", "control");
    }

    private void updateDrawerIndicator() {
        int backstack = getSupportFragmentManager().getBackStackEntryCount();
        // The drawer indicator appears only when the navigation check passes, the back-arrow extra
        // is unset and the back stack is empty. For example, a single back-stack entry turns it
        // off and the toggle shows the up arrow instead.
        drawer.drawerToggle.setDrawerIndicatorEnabled(isNavigationHierarchyEnabled() && !showBackArrowOnTopOfFragmentStack && backstack == 0);
    }

    private void setActionBarTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    private void pushTitle(CharSequence title) {
        setActionBarTitle(title);
        backStackTitles.push(title);
    }

    private void popTitle() {
        // Callers pop only when the back stack has an entry, since Stack.pop throws
        // EmptyStackException on an empty stack. If nothing remains after the pop, the toolbar
        // keeps its current title.
        backStackTitles.pop();
        if (backStackTitles.size() > 0) {
            setActionBarTitle(backStackTitles.peek());
        }
    }

    /**
     * Create instance of content fragment
     *
     * @return fragment to use as content
     */
    public abstract Fragment createContentFragment();

    public void showFragment(Fragment fragment, String pageTitle, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets this run after state is saved, but then the replacement can
        // be lost if the activity is restored. The title is pushed whether or not the transaction
        // joined the back stack.
        fragmentTransaction.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        if (pageTitle != null) {
            pushTitle(pageTitle);
        } else {
            pushTitle("");
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // Any toolbar other than the bound default one hides the default toolbar.
        if (!defaultToolbar.equals(toolbar)) {
            // hide the default toolbar when another toolbar is used instead
            defaultToolbar.setVisibility(View.GONE);
        }

        // On the call from onCreate no title has been pushed yet, so the toolbar starts empty
        // until showFragment pushes one.
        if (!backStackTitles.empty()) {
            toolbar.setTitle(backStackTitles.peek());
        } else {
            toolbar.setTitle("");
        }
        super.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because super has just installed the toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Every call rebuilds the drawer's listener, item list, adapter, views and toggle for the
        // current toolbar, replacing any earlier ones.
        drawer.updateListener = new DrawerCountersUpdateTask(drawer, this);
        drawer.itemList = new DrawerItemList(this, drawer.itemSource);
        drawer.adapter = new DrawerRecyclerAdapter(this, drawer.itemList, drawer.dataUpdater, new DrawerItemClickListener(drawer, this));
        drawer.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        drawer.recyclerView.setHasFixedSize(true);
        drawer.recyclerView.setAdapter(drawer.adapter);
        drawer.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        drawer.drawerToggle = new ActionBarDrawerToggle(this, drawer.drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawer.drawerLayout.setDrawerListener(drawer.drawerToggle);
        drawer.drawerLayout.addDrawerListener(new DrawerOpenListener(drawer, this));
        // open the drawer once on start
        if (shouldOpenDrawerOnStart() && !drawer.drawerState.wasOpenedOnStart()) {
            drawer.drawerLayout.openDrawer(drawer.recyclerView);
            drawer.drawerState.markOpenedOnStart();
        }

        updateDrawerIndicator();
    }

    @Override
    public final ScreenTracker getScreenTracker() {
        return tracker;
    }

    @Override
    public final void hideConnectionError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connectionErrorNotification.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public final void showConnectionError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connectionErrorNotification.setVisibility(View.VISIBLE);
            }
        });
    }

    public boolean shouldOpenDrawerOnStart() {
        // Opening on start is skipped once a coach mark has been shown; the drawer state also
        // limits it to a single time.
        return !coachMarkRuleChecker.coachMarkShown;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // When enabled, the notification item gets a badge view filled from the repository count,
        // plus a click listener and a drawer row listener. Otherwise the drawer holding the
        // notification container is locked closed. Returning true keeps the menu shown.
        if (stackNotificationHelper != null) {
            if (stackNotificationHelper.enabled) {
                stackNotificationHelper.activity.getMenuInflater().inflate(R.menu.stack_notification_menu, menu);
                MenuItem item = menu.findItem(R.id.badge);
                MenuItemCompat.setActionView(item, R.layout.layout_badge);
                item.setTitle(stackNotificationHelper.activity.getString(R.string.notifications));
                stackNotificationHelper.badgeCountView = (TextView) ((RelativeLayout) MenuItemCompat.getActionView(item)).findViewById(R.id.notif_count);
                stackNotificationHelper.setBadgeCount(stackNotificationHelper.stackNotificationRepository.getNotificationCount());
                MenuItemCompat.getActionView(item).setOnClickListener(new NotificationBadgeClickListener(stackNotificationHelper));
                stackNotificationHelper.drawer.stackNotificationListener = new NotificationsRowListener(stackNotificationHelper);
            } else {
                stackNotificationHelper.drawer.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                        stackNotificationHelper.stackNotificationContainer);
            }
        }
        return true;
    }

    @Override
    public final void onRefreshRequested() {
        if (stackNotificationHelper != null) {
            // Clears the badge; onStart and a rebuilt menu read the count from the repository
            // again.
            stackNotificationHelper.setBadgeCount(0);
        }
    }
}
