/*
 * Hosts a tab bar and ViewPager of auction lists, and offers its app bar to the host activity as
 * the app bar provider. onCreate builds the tab list, with three or five tabs chosen by
 * experiment, and picks the starting index; onViewCreated marks that tab as selected, gives the
 * list to TabsPagerAdapter and moves the pager to it. The search menu item either searches inline
 * or opens the categories screen, again by experiment. Reselecting a tab scrolls the shown list
 * back to the top.
 */
package com.valderix.ui.auctionlist;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auth.Session;
import com.valderix.ui.AppBarHost;
import com.valderix.ui.AuctionActivity;
import com.valderix.ui.CategoriesActivity;
import com.valderix.ui.ValdeRixFragmentActivity;
import com.valderix.ui.TabbedAuctionActivity;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AuctionListTabsFragment extends Fragment implements AppBarHost.AppBarProvider {
    private TabsPagerAdapter pagerAdapter;
    private Unbinder unbinder;
    /**
     * Set in onCreate and read in onViewCreated to choose the page shown first.
     */
    private int selectedTabIndex;
    /**
     * Filled once in onCreate; onViewCreated passes it to the pager adapter.
     */
    private List<TabItem> tabs = new ArrayList<>();

    @BindView(R.id.top) AppBarLayout appBarLayout;
    @BindView(R.id.inner_action_bar) Toolbar innerToolbar;
    @BindView(R.id.viewpager) ViewPager viewPager;
    @BindView(R.id.sliding_tabs) TabLayout slidingTabLayout;

    @Inject RefWatcher refWatcher;
    @Inject Session session;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((TabbedAuctionActivity) activity).appBarProvider = this;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication) ((ValdeRixFragmentActivity) getActivity()).getApplication()).appComponent.inject(this);

        // Both messages start as the same string; only variant B of the bookmarked experiment
        // gives the bookmarked tab its own message.
        String noAuctionsForUserError = getString(R.string.no_auctions_found);
        String noAuctionsError = getString(R.string.no_auctions_found);
        boolean bookmarkedAuctionsABTestActive = session.experiments.isVariant("android_no_bookmarked_auctions", "B");
        if (bookmarkedAuctionsABTestActive) {
            noAuctionsForUserError = getString(R.string.no_bookmarked_auction);
        }

        boolean simplifiedAuctionsTest = session.experiments.isVariant("android_simplified_lists", "B");
        if (simplifiedAuctionsTest) {
            tabs.add(new TabItem(getResources().getString(R.string.open),
                    "open_and_upcoming",
                    noAuctionsError));
            tabs.add(new TabItem(getResources().getString(R.string.closed),
                    "blocked_and_ended",
                    noAuctionsError));
            tabs.add(new TabItem(getResources().getString(R.string.bookmarked),
                    "bookmarked_auctions",
                    noAuctionsForUserError));
            // In the three-tab layout the open tab is shown first.
            selectedTabIndex = 0;
        } else {
            tabs.add(new TabItem(getResources().getString(R.string.all_auctions),
                    "default_auctions",
                    noAuctionsError));
            tabs.add(new TabItem(getResources().getString(R.string.upcoming),
                    "upcoming_auctions",
                    noAuctionsError));
            tabs.add(new TabItem(getResources().getString(R.string.open),
                    "open_auctions",
                    noAuctionsError));
            tabs.add(new TabItem(getResources().getString(R.string.bookmarked),
                    "bookmarked_auctions",
                    noAuctionsForUserError));
            tabs.add(new TabItem(getResources().getString(R.string.winners),
                    "winners_auctions",
                    noAuctionsError));
            // Index 2 is the open auctions tab among the five, so the open list is shown first
            // here as well.
            selectedTabIndex = 2;
        }

        // Without this, onCreateOptionsMenu is never called for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Inline search unless the categories screen handles searching
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // In the control group the search field works inline; in any other variant it is removed
        // and a tap goes to onOptionsItemSelected.
        boolean categoriesABTestInactive = session.experiments.isVariant("android_categories", "control");
        if (categoriesABTestInactive) {
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A submitted query opens a search list of type search_auctions and closes the
                    // field.
                    AuctionActivity.startSearch(getActivity(), "search_auctions", query);
                    MenuItemCompat.collapseActionView(searchItem);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning false leaves typing to the SearchView's own handling.
                    return false;
                }
            });
        } else {
            // Without an action view, and with the expand listener returning false, the item never
            // expands into a field and acts as a plain button.
            searchItem.setActionView(null);
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return false;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    return true;
                }
            });
            MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean handled;

        // The inverse of the test in onCreateOptionsMenu: outside the control group, the search
        // item opens the categories screen.
        if(item.getItemId() == R.id.action_search && !session.experiments.isVariant("android_categories", "control")) {
            CategoriesActivity.start(getActivity());
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.auction_list_fragment, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        // Added here and removed in onDestroyView, so each view gets one listener.
        slidingTabLayout.addOnTabSelectedListener(tabSelectedListener);
        ((ValdeRixFragmentActivity) this.getActivity()).setSupportActionBar(innerToolbar);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set our default page as current page
        tabs.get(selectedTabIndex).selected = true;

        // Uses the child fragment manager, so the list pages belong to this fragment rather than
        // the activity.
        this.pagerAdapter = new TabsPagerAdapter(this.getChildFragmentManager(), tabs);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.slidingTabLayout.setupWithViewPager(this.viewPager);
        // Moves the pager to the chosen tab; setupWithViewPager above keeps the tab bar in step
        // with it.
        this.viewPager.setCurrentItem(selectedTabIndex, true);
    }

    @Nullable
    @Override
    public final AppBarLayout getAppBarLayout() {
        return this.appBarLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        refWatcher.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed before unbind, while slidingTabLayout is still bound.
        this.slidingTabLayout.removeOnTabSelectedListener(this.tabSelectedListener);
        this.unbinder.unbind();
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        // Does nothing in the control group of the scroll-to-top experiment, or when the current
        // page is not an AuctionListFragment or has no view. Example: with item 40 first on
        // screen, the list jumps to item 10 and then smooth-scrolls to 0, so the animated scroll
        // never covers more than about ten items.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            if (AuctionListTabsFragment.this.session.experiments.isVariant("android_scroll_to_top", "control")) {
                return;
            }
            if (!(AuctionListTabsFragment.this.pagerAdapter.currentFragment instanceof AuctionListFragment)) {
                // Only AuctionListFragment supports scrolling to the top
                return;
            }
            final AuctionListFragment listFragment = (AuctionListFragment) AuctionListTabsFragment.this.pagerAdapter.currentFragment;
            // The child's recyclerView is null once its view has been destroyed.
            if (listFragment.recyclerView == null) {
                return;
            }
            if (listFragment.recyclerView.getLayoutManager() instanceof LinearLayoutManager &&
                    ((LinearLayoutManager) listFragment.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 10) {
                // Jump directly to the 10th item if we're more than 10 items deep
                listFragment.recyclerView.scrollToPosition(10);
            }
            listFragment.recyclerView.smoothScrollToPosition(0);
        }
    };
}
