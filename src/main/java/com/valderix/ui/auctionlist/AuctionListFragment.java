/*
 * Shows one type of auction list in a RecyclerView and fills it through an AuctionListLoader,
 * whose answer arrives in onAuctionsLoaded and either replaces the list or appends a page. The
 * loading, loadingMore and reloadPending flags are shared by loadAuctions, the scroll listener,
 * reloadAuctions and that callback, so only one load runs at a time and a reload asked for
 * mid-load runs once the current answer comes in. Pull-to-refresh, a matching local broadcast and
 * the floating refresh button all reload through a newly created loader. While resumed, a data
 * updater is given the ids of running auctions near the screen, and the adapter is redrawn when
 * that data changes.
 */
package com.valderix.ui.auctionlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auth.Session;
import com.valderix.events.AppEvent;
import com.valderix.lists.AuctionCardItem;
import com.valderix.lists.AuctionListFactory;
import com.valderix.lists.AuctionListLoader;
import com.valderix.preferences.AppPreferences;
import com.valderix.tasks.DataUpdateListener;
import com.valderix.tasks.DynamicDataUpdater;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;
import com.valderix.ui.AppBarHost;
import com.valderix.ui.AuctionActivity;
import com.valderix.ui.BaseFragment;
import com.valderix.ui.ValdeRixFragmentActivity;
import com.valderix.ui.components.ReferencedSwipeRefreshLayout;
import com.valderix.ui.web.PageTracker;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Takes app bar offsets so pull-to-refresh is enabled only when the offset is 0, and takes loader
 * answers through AuctionListCallback.
 */
public class AuctionListFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
        SwipeRefreshLayout.OnRefreshListener, AuctionListLoader.AuctionListCallback {
    /**
     * Delay in milliseconds, as Handler.postDelayed expects: 180000 ms is three minutes after a
     * fresh first page before the refresh button may appear.
     */
    private static final int SHOW_REFRESH_FLOATING_BUTTON_DELAY = 180000;
    private static final String BUNDLE_KEY_EMPTY_MESSAGE = "BUNDLE_KEY_EMPTY_MESSAGE";
    private static final String BUNDLE_KEY_SHOW_PROMO = "showPromo";
    /**
     * Neither newInstance method puts this key, so getBoolean returns false unless a caller adds
     * it to the arguments itself.
     */
    private static final String BUNDLE_KEY_SHOW_SEARCH_ICON_WHEN_NO_DATA = "BUNDLE_KEY_SHOW_SEARCH_ICON_WHEN_NO_DATA";

    /**
     * Kept on the fragment across view recreation; onCreateView reuses it and loads again only
     * when it holds no items.
     */
    protected AuctionListAdapter adapter;
    /**
     * True while the shrink animation in hideFloatingButton runs, so a second hide does not start
     * another animation.
     */
    private boolean floatingButtonHiding;
    /**
     * The state the button should have, read in onCreateView so a recreated view shows or hides
     * the button to match.
     */
    private boolean floatingButtonVisible;
    /**
     * Set in onCreateView and cleared in onDestroyView; onAuctionsLoaded touches views only while
     * it is true.
     */
    private boolean viewCreated = false;
    /**
     * True from the moment loadAuctions hands work to the loader until onAuctionsLoaded runs; any
     * loadAuctions call in between is ignored.
     */
    private boolean loading = false;
    /**
     * Set by the scroll listener before it asks for a page, so onAuctionsLoaded appends instead of
     * replacing the list.
     */
    private boolean loadingMore;
    /**
     * Set when a reload is asked for while a load is running; the answer to that load is then
     * dropped and a new first page is requested.
     */
    private boolean reloadPending;
    /**
     * Replaced on every reload, so paging starts over with the new loader.
     */
    protected AuctionListLoader listLoader;
    /**
     * Taken from the host activity in onAttach; stays null when the host is not an AppBarHost or
     * gives no provider, and the offset listener is then never added.
     */
    private AppBarLayout appBarLayout;
    private Unbinder unbinder;
    private AuctionScrollListener scrollListener;
    /**
     * Text shown in the not-found view when a load leaves the list empty; null or empty leaves
     * that view hidden.
     */
    private String emptyMessage;
    private boolean showSearchIcon;

    @BindView(R.id.swipe_container) ReferencedSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.cardList) RecyclerView recyclerView;
    @BindView(R.id.loading_indicator) View loadingIndicator;
    @BindView(R.id.not_found) View notFound;
    @BindView(R.id.not_found_text) TextView notFoundTextView;
    @BindView(R.id.refresh_floating_button) Button refreshFloatingButton;
    @BindView(R.id.search_icon) View searchIcon;

    private LinearLayoutManager layoutManager;

    /**
     * The injected fields are filled only by the inject call in onCreate, so nothing before it may
     * use them.
     */
    @Inject RefWatcher refWatcher;
    @Inject EventTracker eventTracker;
    @Inject LocalBroadcastManager localBroadcastManager;
    @Inject DynamicDataUpdater dynamicDataUpdater;
    @Inject Session session;
    @Inject AuctionListFactory listFactory;
    @Inject AppPreferences sharedPreference;
    @Inject PageTracker promoLoader;

    private DataUpdateListener dataUpdateCallback;

    /**
     * Builds a search-result list; no promo flag is stored, so createListLoader falls back to
     * false.
     */
    public static AuctionListFragment newInstance(String searchTerm, String auctionListType, String emptyMessage) {
        AuctionListFragment f = new AuctionListFragment();
        Bundle args = new Bundle();

        args.putString("auctionListType", auctionListType);
        args.putString("searchQuery", searchTerm);
        args.putString(BUNDLE_KEY_EMPTY_MESSAGE, emptyMessage);

        f.setArguments(args);
        return f;
    }

    /**
     * Builds a plain list of the given type, with the promo flag passed on to the loader factory.
     */
    public static AuctionListFragment newInstance(String auctionListType, boolean showPromo, String emptyMessage) {
        AuctionListFragment f = new AuctionListFragment();
        Bundle args = new Bundle();

        args.putString("auctionListType", auctionListType);
        args.putBoolean(BUNDLE_KEY_SHOW_PROMO, showPromo);
        args.putString(BUNDLE_KEY_EMPTY_MESSAGE, emptyMessage);

        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication) ((ValdeRixFragmentActivity) getActivity()).getApplication()).appComponent.inject(this);

        // Builds the loader, registers the update receiver and reads the empty message and
        // search-icon flag, also when recreated.
        {
            // Must come after injection, because createListLoader uses the injected factory and
            // the arguments.
            this.listLoader = createListLoader();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.valderix.ACTION_UPDATE_LIST");
            // Registered for the fragment's whole life and unregistered in onDestroy, so a list
            // that is off screen still hears reload broadcasts.
            this.localBroadcastManager.registerReceiver(this.refreshReceiver, intentFilter);
            this.emptyMessage = this.getArguments().getString(BUNDLE_KEY_EMPTY_MESSAGE);
            // The search icon is shown only when the argument flag is true and the session is in
            // variant B of the blank-page experiment.
            this.showSearchIcon = this.getArguments().getBoolean(BUNDLE_KEY_SHOW_SEARCH_ICON_WHEN_NO_DATA) &&
                    this.session.experiments.isVariant("android_blank_page_content", "B");
        }
    }

    @Override
    protected final String getTitle() {
        // Formats the list type from the arguments into the screen-title string.
        return this.getString(R.string.auction_list_screen, this.getArguments().getString("auctionListType"));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.auction_list, container, false);
        // Binding fills every @BindView field; the returned unbinder is released in onDestroyView.
        this.unbinder = ButterKnife.bind(this, view);
        this.viewCreated = true;

        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.light_bar_background, R.color.dark_bar_background);

        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(this.layoutManager);
        if (this.session.experiments.isVariant("android_auction_list_redesign", "B")) {
            this.recyclerView.setBackgroundResource(R.color.auction_list_background_redesign);
        }

        // onCreate normally builds the loader already; this covers any path where the field is
        // still null when the view is built.
        if (this.listLoader == null) {
            this.listLoader = createListLoader();
        }
        // A new adapter always starts a full load with the indicator; a reused adapter reloads
        // only when it is empty, so a returning view keeps the items it already showed.
        if (this.adapter == null) {
            this.adapter = new AuctionListAdapter((AuctionActivity) getActivity(), new ArrayList<>());
            this.loadAuctions(true);
        } else {
            if (this.adapter.items.isEmpty()) {
                this.loadAuctions(true);
            }
        }

        // Built after the adapter exists because the listener holds it. Reaching the end sets
        // loadingMore, so the result is appended instead of replacing the list. While another load
        // runs, no page is asked for: that load's answer resets the listener.
        this.scrollListener = new AuctionScrollListener(this.layoutManager, this.adapter) {
            @Override
            public final void onLoadMore() {
                if (!AuctionListFragment.this.loading) {
                    AuctionListFragment.this.loadingMore = true;
                    AuctionListFragment.this.loadAuctions(false);
                }
            }
        };

        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(this.scrollListener);

        // Registered with the data updater in onResume and unregistered in onPause, so it is asked
        // for ids only while the fragment is resumed.
        this.dataUpdateCallback = new DataUpdateListener() {
            @Override
            public final void onUpdateFinished() {
            }

            @Override
            public final boolean updatesAllAuctions() {
                // Tells the updater that only the ids returned below need updating.
                return false;
            }

            @Override
            public final ArrayList<Integer> getVisibleAuctionIds() {
                final ArrayList<Integer> auctionIds = new ArrayList<>();
                if (AuctionListFragment.this.recyclerView != null) {
                    // Counts the item views currently attached, which is roughly what is on
                    // screen.
                    final int childCount = AuctionListFragment.this.recyclerView.getChildCount();
                    if (childCount > 0) {
                        // Adapter position of the first attached view, used as the start of the
                        // visible range.
                        final int firstVisibleViewPosition = AuctionListFragment.this.recyclerView.getChildViewHolder(
                                AuctionListFragment.this.recyclerView.getChildAt(0)).getPosition();
                        final List<AppEvent> auctions = AuctionListFragment.this.adapter.items;
                        // Visible items plus three on either side
                        int firstIndex = Math.max(firstVisibleViewPosition - 3, 0);
                        // Example: first visible position 5 with 4 children gives indices 2
                        // through 12, cut to size minus 1 when the list is shorter. Only auction
                        // cards whose auction has not ended are reported. An empty list yields
                        // no ids.
                        final int lastIndex = Math.min(firstVisibleViewPosition + childCount + 3, auctions.size() - 1);
                        AppEvent appEvent;
                        while (firstIndex <= lastIndex) {
                            appEvent = auctions.get(firstIndex);
                            // The cast to AuctionCardItem is done only after the type check, so
                            // other entries in the list are skipped safely.
                            if (appEvent.getType() == AppEvent.TYPE_AUCTION && ((AuctionCardItem) appEvent).auction.status != Auction.STATUS_ENDED) {
                                auctionIds.add(((AuctionCardItem) appEvent).auction.id);
                            }
                            firstIndex++;
                        }
                    }
                }
                return auctionIds;
            }

            @Override
            public final ArrayList<Integer> getWatchedAuctionIds() {
                // This list reports no watched auctions.
                return new ArrayList<>();
            }

            @Override
            public final void onDataUpdated() {
                // The update may arrive off the UI thread, so the redraw is posted to it; the
                // isAdded check keeps getActivity from being used after the fragment is detached.
                if (AuctionListFragment.this.isAdded()) {
                    AuctionListFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AuctionListFragment.this.adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        };

        // A tap hides the button, reloads from a new loader without the full-screen indicator and
        // records the list type in analytics.
        this.refreshFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AuctionListFragment.this.hideFloatingButton();
                AuctionListFragment.this.reloadAuctions(false);
                final String auctionListType = AuctionListFragment.this.getArguments().getString("auctionListType");
                AuctionListFragment.this.eventTracker.analytics.track(new TrackingEvent("Behaviour", "floating_button_refresh", auctionListType));
            }
        });

        // Restores the button's wanted state on a recreated view; the delayed task may have set it
        // while no view existed.
        this.refreshFloatingButton.setVisibility(this.floatingButtonVisible ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * The flag is cleared first so a recreated view starts with the button gone.
     * floatingButtonHiding blocks a second animation while one runs. The end callback resets scale
     * to 1 so the next show starts at full size.
     */
    private void hideFloatingButton() {
        this.floatingButtonVisible = false;
        // With no bound view, a hide already running, or a button that is not shown, only the flag
        // above changes.
        if (this.refreshFloatingButton != null && !this.floatingButtonHiding && this.refreshFloatingButton.getVisibility() == View.VISIBLE) {
            this.floatingButtonHiding = true;
            // Shrinks the button to zero over 150 ms; it becomes GONE only in the end callback, so
            // the shrink is seen.
            this.refreshFloatingButton.animate().scaleX(0).scaleY(0).setDuration(150).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AuctionListFragment.this.floatingButtonHiding = false;
                    AuctionListFragment.this.refreshFloatingButton.setVisibility(View.GONE);
                    AuctionListFragment.this.refreshFloatingButton.setScaleX(1);
                    AuctionListFragment.this.refreshFloatingButton.setScaleY(1);
                }
            }).start();
        }
    }

    /**
     * Does nothing while a load is in flight. With showIndicator, it hides the empty view and
     * swaps the list for the full-screen indicator unless the swipe spinner already shows
     * progress. The answer comes back through onAuctionsLoaded.
     */
    protected final void loadAuctions(final boolean showIndicator) {
        if (!loading) {
            loading = true;
            if (showIndicator) {
                this.notFound.setVisibility(View.GONE);
                if (!this.swipeRefreshLayout.isRefreshing()) {
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    this.recyclerView.setVisibility(View.GONE);
                }
            }
            this.listLoader.loadAuctions(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the spinner before the view goes, so a recreated view does not start with a
        // refresh showing.
        this.swipeRefreshLayout.setRefreshing(false);
        super.onDestroyView();
        // Cleared so an answer arriving after this point updates the adapter but no views.
        this.viewCreated = false;
        // Nulls the bound views; the code that may run later, such as the floating button task and
        // the id callback, checks its view for null first.
        this.unbinder.unbind();
    }

    /**
     * Overridable by subclasses; the promo flag defaults to false when the arguments lack it.
     */
    protected AuctionListLoader createListLoader() {
        return this.listFactory.createListLoader(getArguments().getString("auctionListType"), getArguments().getBoolean(BUNDLE_KEY_SHOW_PROMO, false));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registration in onResume, so the updater and app bar hold this fragment only
        // while it is resumed.
        this.dynamicDataUpdater.unregister(this.dataUpdateCallback);
        if (this.appBarLayout != null) {
            this.appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.dynamicDataUpdater.register(this.dataUpdateCallback);
        if (this.appBarLayout != null) {
            this.appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onRefresh() {
        // A pull always fetches the first page again, so any pending append is cancelled.
        this.loadingMore = false;

        final String auctionListType = this.getArguments().getString("auctionListType");
        this.eventTracker.analytics.track(new TrackingEvent("Behaviour", "pull_to_refresh", auctionListType));

        this.promoLoader.needsReload = true;

        // Because the swipe spinner is already showing, loadAuctions only hides the empty view and
        // keeps the list on screen.
        this.reloadAuctions(true);

        this.hideFloatingButton();
    }

    /**
     * A newly created loader replaces the current one, so this load does not continue the current
     * loader's paging. While a load is in flight, its answer is dropped and the new first page is
     * loaded after it.
     */
    private void reloadAuctions(final boolean showIndicator) {
        this.listLoader = this.createListLoader();
        // Example: while a scroll page is loading, loading is true, so reloadPending becomes true
        // and the call below is ignored; the answer to that page then triggers the new loader's
        // first page.
        this.reloadPending = this.loading;
        this.loadAuctions(showIndicator);
    }

    @Override
    public final void onAuctionsLoaded(final List<AppEvent> auctions) {
        // Cleared first so that the loadAuctions call for a pending reload is not ignored.
        this.loading = false;
        if (this.reloadPending) {
            this.reloadPending = false;
            this.loadingMore = false;
            // The stale answer is dropped and the views stay as they are, with the spinner still
            // shown, until the new loader answers.
            this.loadAuctions(false);
            return;
        }
        if (this.loadingMore) {
            // A scroll page: items are added after those already shown.
            this.adapter.items.addAll(auctions);
            this.adapter.notifyDataSetChanged();
            this.loadingMore = false;
        } else {
            // A fresh first page: the old items are replaced.
            this.adapter.items.clear();
            this.adapter.items.addAll(auctions);
            this.adapter.notifyDataSetChanged();
            if (this.scrollListener != null) {
                // Resets the scroll listener's own loading flag and gives it the replaced list's
                // item count, so it starts from the new list and not the old one's size.
                this.scrollListener.loading = false;
                this.scrollListener.previousTotal = this.scrollListener.layoutManager.getItemCount();
            }
            // A fresh list makes the refresh button's offer stale, so it is hidden.
            this.hideFloatingButton();

            final String listType = this.getArguments().getString("auctionListType");

            // the floating refresh button is only offered for open auction lists
            final boolean showsRefreshButton = "open_auctions".equals(listType) || "open_and_upcoming".equals(listType);
            if (showsRefreshButton && this.session.experiments.isVariant("android_pull_to_refresh_floating_button", "B")) {
                // Any earlier pending show is removed first, so only one is ever queued; each
                // fresh load restarts the three-minute wait.
                this.handler.removeCallbacks(this.showFloatingButtonTask);
                this.handler.postDelayed(this.showFloatingButtonTask, SHOW_REFRESH_FLOATING_BUTTON_DELAY);
            }
        }
        // Only the adapter changes while no view exists; the views are set when onCreateView runs
        // again.
        if (this.viewCreated) {
            // With no items, the list is hidden and the swipe layout is given the not-found view,
            // which stays visible; the message and icon appear only when configured.
            if (this.adapter.items.isEmpty()) {
                if (!TextUtils.isEmpty(this.emptyMessage)) {
                    this.notFound.setVisibility(View.VISIBLE);
                    this.notFoundTextView.setText(this.emptyMessage);
                }
                if (this.showSearchIcon) {
                    this.searchIcon.setVisibility(View.VISIBLE);
                }
                this.recyclerView.setVisibility(View.GONE);
                this.swipeRefreshLayout.setReferencedView(this.notFound);
            } else {
                this.notFound.setVisibility(View.GONE);
                this.searchIcon.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
                this.swipeRefreshLayout.setReferencedView(this.recyclerView);
            }
            // Runs in both cases, so the full-screen indicator and the swipe spinner stop whatever
            // the answer was.
            this.loadingIndicator.setVisibility(View.GONE);
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Created with the fragment and tied to the looper of the thread that constructs it; it queues
     * showFloatingButtonTask.
     */
    private final Handler handler = new Handler();
    /**
     * Kept in a field because registerOnSharedPreferenceChangeListener holds only a weak reference
     * to the listener. A change to the list-view key redraws every card.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
            if (key.equals("pref_key_list_view")) {
                AuctionListFragment.this.adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Listens on the preferences file named by AppPreferences only between onStart and onStop.
        this.getActivity().getSharedPreferences(this.sharedPreference.getPreferencesName(), Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(this.preferenceListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.getActivity().getSharedPreferences(this.sharedPreference.getPreferencesName(), Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The provider must already be set when this fragment attaches; a missing provider leaves
        // appBarLayout null.
        if (activity instanceof AppBarHost) {
            final AppBarHost.AppBarProvider appBarProvider = ((AppBarHost) activity).getAppBarProvider();
            if (appBarProvider != null) {
                this.appBarLayout = appBarProvider.getAppBarLayout();
            }
        }
    }

    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
        if (this.swipeRefreshLayout != null) {
            // Pull-to-refresh is allowed only at offset 0; any other offset disables it.
            this.swipeRefreshLayout.setEnabled(verticalOffset == 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both undo work started by onCreate and the loader callback, so no broadcast and no
        // button show reach the fragment after it is destroyed.
        this.localBroadcastManager.unregisterReceiver(refreshReceiver);
        this.handler.removeCallbacks(this.showFloatingButtonTask);
        // Hands the destroyed fragment to the LeakCanary watcher, which reports it if it is not
        // garbage-collected.
        refWatcher.watch(this);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Both sides fall back to an empty string, so a broadcast without a list type matches
            // a fragment whose arguments lack one.
            final String auctionListType = AuctionListFragment.this.getArguments().getString("auctionListType", "");
            final boolean isAuctionTheSame = intent.getExtras().getString("auctionListType", "").equals(auctionListType);
            if (isAuctionTheSame) {
                // only lists that are not currently shown are reloaded
                if (!AuctionListFragment.this.getUserVisibleHint()) {
                    // Reloads from a new loader without the full-screen indicator.
                    AuctionListFragment.this.reloadAuctions(false);
                }
            }
        }
    };

    /**
     * Records the wanted state first so a view built later shows the button. With a bound view, it
     * clears the hiding flag, starts the button transparent and moved down by the animation
     * dimension, then fades it in while sliding it to its place.
     */
    private Runnable showFloatingButtonTask = new Runnable() {
        @Override
        public void run() {
            AuctionListFragment.this.floatingButtonVisible = true;
            if (AuctionListFragment.this.refreshFloatingButton != null) {
                AuctionListFragment.this.floatingButtonHiding = false;

                AuctionListFragment.this.refreshFloatingButton.setAlpha(0);
                AuctionListFragment.this.refreshFloatingButton.setTranslationY(
                        AuctionListFragment.this.getResources().getDimension(R.dimen.refresh_floating_button_animation_translation));
                AuctionListFragment.this.refreshFloatingButton.setVisibility(View.VISIBLE);

                AuctionListFragment.this.refreshFloatingButton.animate()
                        .alpha(1)
                        .translationY(0)
                        .setListener(new AnimatorListenerAdapter() {
                        }).start();
            }
        }
    };
}
