/*
 * Hosts the battle screen for one auction. The overview, product description and review tabs are
 * stacked in a scroll view, and three bidder tabs sit in a pager. onCreateView picks the layout by
 * the redesign experiment, wires the overview's scroll callbacks, adds the stacked tabs and
 * registers the bidder tabs with a TabsAdapter; the description and reviews tabs come after
 * resource-defined delays. It then starts loading the auction. Each onAuctionLoaded call pushes
 * the auction to every tab in tabFragments, shows or hides tabs by their shouldShow result, and
 * refreshes the toolbar bid count and the buy-it-now button.
 */
package com.valderix.ui.battle;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.model.AuctionState;
import com.valderix.auction.Auction;
import com.valderix.auth.Session;
import com.valderix.ui.BuyBidsActivity;
import com.valderix.ui.ValdeRixFragmentActivity;
import com.valderix.ui.battle.bidderstab.BidderColorsController;
import com.valderix.ui.battle.bidderstab.fragment.BattleBiddingHistoryFragment;
import com.valderix.ui.battle.bidderstab.fragment.BattleOtherBiddersFragment;
import com.valderix.ui.battle.bidderstab.fragment.BattlePreviousWinnersFragment;
import com.valderix.ui.view.BinButton;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FlatBattleFragment extends BattleFragment {

    @Inject
    BidderColorsController colorsController;

    @Inject
    Session session;

    @BindView(R.id.bidders_pager)
    ViewPager biddersPager;

    @BindView(R.id.bidders_tabs)
    TabLayout biddersTabs;


    @BindView(R.id.content)
    View content;

    @BindView(R.id.progress_bar)
    View progressBar;

    @BindView(R.id.fragments_scrollview)
    ScrollView scrollView;

    @Nullable
    @BindView(R.id.auction_bin_button)
    BinButton binButton;

    /**
     * Every tab that receives each loaded auction, whether stacked or in the pager.
     */
    private List<BattleTabFragment> tabFragments;
    private TabsAdapter tabsAdapter;
    private Unbinder unbinder;
    private boolean redesignEnabled;
    private BattleOverviewFragment overviewFragment;
    private TextView toolbarBidsLeft;
    private LinearLayout buyBidsContainer;
    /**
     * Created with the fragment, so the delayed tab posts run on that thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * The auction id travels in the arguments under "bundle_key_id".
     */
    public static FlatBattleFragment newInstance(int auctionId) {
        FlatBattleFragment battleFragment = new FlatBattleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_id", auctionId);
        battleFragment.setArguments(bundle);
        return battleFragment;
    }


    @OnClick(R.id.auction_bin_button)
    @Optional
    public void onBinButtonClick() {
        // Delegates to the overview fragment; the button is bound only when the layout contains
        // it.
        overviewFragment.bindBuyItNowClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
        // Injection happens here, not in onCreate, so colorsController and session are set only
        // once a view has been created; onDestroy guards for that.
        redesignEnabled = session.experiments.isVariant("android_battle_redesign", "B");
        int layoutId = redesignEnabled ? R.layout.fragment_flat_battle_container_redesign : R.layout.fragment_flat_battle_container;
        View view = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, view);

        ((ValdeRixFragmentActivity) getActivity()).setSupportActionBar(innerToolbar);

        // Only the redesign toolbar carries the bids-left text and the buy-bids button.
        if (redesignEnabled) {
            toolbarBidsLeft = (TextView) innerToolbar.findViewById(R.id.toolbar_bids_left);
            buyBidsContainer = (LinearLayout) innerToolbar.findViewById(R.id.toolbar_buy_bids);
            buyBidsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BuyBidsActivity.startWithBackArrow(getActivity(), true);
                }
            });
        }

        tabFragments = new ArrayList<>();
        // Bidder colors start fresh for each new view.
        colorsController.reset();

        overviewFragment = BattleOverviewFragment.newInstance();
        overviewFragment.setParentFragment(this);
        overviewFragment.stateListener = new BattleOverviewFragment.BattleStateListener() {
            @Override
            public void setScrollingEnabled(boolean enabled) {
                // enable / disable scrolling of the fragments container
                if (enabled) {
                    // A null listener restores normal scrolling.
                    scrollView.setOnTouchListener(null);
                } else {
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Returning true consumes every touch, so the scroll view cannot be
                            // scrolled by the user while disabled.
                            return true;
                        }
                    });
                }
            }

            @Override
            public void scrollTo(int to) {
                scrollView.scrollTo(0, to);
            }
        };
        addTabFragment(overviewFragment, R.id.auction_overview);

        // The description and reviews tabs are added later by the handler. addTabFragment does not
        // hand them the auction, so in this class they only receive it on the next onAuctionLoaded
        // pass.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addTabFragment(BattleProductDescriptionFragment.createFragment().setParentFragment(FlatBattleFragment.this),
                        R.id.auction_product_description);
            }
        }, getActivity().getResources().getInteger(R.integer.battle_delay_showing_description));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addTabFragment(ProductReviewFragment.newInstance().setParentFragment(FlatBattleFragment.this), R.id.container_product_review);
            }
        }, getActivity().getResources().getInteger(R.integer.battle_delay_showing_reviews));

        // The adapter must exist before registerTabFragment, which writes to its lists.
        tabsAdapter = new TabsAdapter(getChildFragmentManager(), getResources(), biddersPager, biddersTabs);
        registerTabFragment(BattleBiddingHistoryFragment.newInstance().setParentFragment(this));
        registerTabFragment(BattleOtherBiddersFragment.newInstance().setParentFragment(this));
        registerTabFragment(BattlePreviousWinnersFragment.newInstance().setParentFragment(this));

        // Linked after the three tabs are registered so that the tab strip follows the adapter.
        biddersTabs.setupWithViewPager(biddersPager);

        progressBar.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);

        dynamicListener = new SingleAuctionUpdateListener(auctionId);
        BattleAuctionCallback loadCallback = new BattleAuctionCallback(this);

        auctionRepository.loadAuction(auctionId, loadCallback);
        auctionRepository.loadAuction(auctionId, false, loadCallback);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tabs still waiting to be added belong to this view; the next view posts its own.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public final void refresh() {
        // Shows a new BattleDialog for the current auction; the info icon is refreshed only when
        // the dialog already has one.
        BattleDialog dialog = BattleDialog.newInstance();
        dialog.auction = auction;
        if (dialog.infoIcon != null) {
            new AuctionInfoIconSetter(auction).refresh(dialog.infoIcon);
        }
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    protected final void onAuctionLoaded(Auction auction) {
        // Results arriving while the fragment is not added are ignored.
        if (isAdded()) {
            // The bookmark icon follows the auction only while clickCount is not positive.
            if (clickCount <= 0) {
                updateBookmarkIcon(auction.bookmarked);
            }

            progressBar.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);

            // Every tab gets the auction first. Pager tabs then have their tab entry reconciled,
            // and stacked tabs have their view visibility set.
            for (BattleTabFragment fragment : tabFragments) {
                fragment.setAuction(auction);
                if (tabsAdapter.fragments.contains(fragment)) {
                    boolean visible = fragment.shouldShow(auction);
                    // To show a tab, visibleFragments is rebuilt in the adapter's order so the tab
                    // lands in its original slot. For example, with fragments [history, others,
                    // winners] and visible [history, winners], others becoming visible yields
                    // [history, others, winners]. Position is then 1, and the new tab is inserted
                    // at index 1.
                    if (visible && !tabsAdapter.visibleFragments.contains(fragment)) {
                        // rebuild the visible tabs keeping the adapter's order
                        ArrayList<BattleTabFragment> visibleTabs = new ArrayList<>();
                        for (int index = 0; index < tabsAdapter.fragments.size(); index++) {
                            BattleTabFragment tab = tabsAdapter.fragments.get(index);
                            if (tabsAdapter.visibleFragments.contains(tab) || tab.equals(fragment)) {
                                visibleTabs.add(tab);
                            }
                        }
                        tabsAdapter.visibleFragments = visibleTabs;
                        int position = tabsAdapter.visibleFragments.indexOf(fragment);
                        tabsAdapter.tabLayout.addTab(tabsAdapter.tabLayout.newTab().setText(tabsAdapter.getPageTitle(position)), position);
                        tabsAdapter.notifyDataSetChanged();
                    } else if (!visible && tabsAdapter.visibleFragments.contains(fragment)) {
                        // The position is read before removal, since afterwards indexOf would
                        // return -1.
                        int position = tabsAdapter.visibleFragments.indexOf(fragment);
                        tabsAdapter.visibleFragments.remove(fragment);
                        tabsAdapter.tabLayout.removeTabAt(position);
                        tabsAdapter.notifyDataSetChanged();
                    }
                } else if (fragment.getView() != null) {
                    // Tabs stacked in the scroll view are shown or hidden by the same rule.
                    fragment.getView().setVisibility(fragment.shouldShow(auction) ? View.VISIBLE : View.GONE);
                }
            }

            if (toolbarBidsLeft != null) {
                AuctionState auctionState = session.auctionState;
                // The plural resource chooses its form by availableBids and also formats that
                // number in; Html.fromHtml allows markup in the string.
                toolbarBidsLeft.setText(Html.fromHtml(resources.getQuantityString(R.plurals.bids_left_sidebar,
                        auctionState.availableBids, auctionState.availableBids)));
            }

            if (redesignEnabled && binButton != null) {
                // The button shows only while buy-it-now is offered, not blocked and not expired.
                if (this.auction.canBuyItNow() && !this.auction.buyItNowBlocked && !this.auction.isBuyItNowExpired()) {
                    binButton.setVisibility(View.VISIBLE);
                } else {
                    binButton.setVisibility(View.GONE);
                }

                String messageBuyTop = "";
                String messageBuyBottom = "";
                if (redesignEnabled) {
                    messageBuyTop = getString(R.string.buy_it_now_button_with_bids_top, "$" + String.valueOf(this.auction.buyItNowPrice));
                    // Exactly one placed bid selects the singular bottom line; any other count,
                    // including zero, selects the plural one.
                    messageBuyBottom = this.auction.bidsPlaced == 1 ? getString(R.string.buy_it_now_button_with_bids_bottom_single, this.auction.bidsPlaced) :
                            getString(R.string.buy_it_now_button_with_bids_bottom_plural, this.auction.bidsPlaced);
                } else {
                    messageBuyTop = resources.getQuantityString(R.plurals.buy_it_now_button_with_bids, this.auction.bidsPlaced, this.auction.bidsPlaced, "$" + String.valueOf(this.auction.buyItNowPrice));
                }

                // With bids placed, both lines are set; otherwise only the top line is set,
                // carrying the price prefixed with "$" as its badge.
                if (this.auction.hasBidsPlaced()) {
                    binButton.setMessageTop(messageBuyTop);
                    binButton.setMessageBottom(messageBuyBottom);
                } else {
                    String badgeText = "$" + String.valueOf(this.auction.buyItNowPrice);
                    messageBuyTop = getString(R.string.buy_it_now_button, badgeText);
                    binButton.setMessageTop(messageBuyTop);
                }
            }
        }
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity. The tab is recorded in
     * tabFragments before the transaction. replace swaps out whatever fragment holds the
     * container, and commitAllowingStateLoss lets a delayed add go through even after the state
     * has been saved.
     */
    final void addTabFragment(BattleTabFragment fragment, int viewId) {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            tabFragments.add(fragment);
            fragmentManager.beginTransaction().replace(viewId, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Keeps both adapter lists the same length. The tab goes at the end of fragments and at that
     * same index in visibleFragments, so every registered tab starts visible. If visibleFragments
     * were shorter, the insert index would exceed its size and throw.
     */
    private void registerTabFragment(BattleTabFragment fragment) {
        tabsAdapter.fragments.add(fragment);
        tabsAdapter.visibleFragments.add(tabsAdapter.fragments.indexOf(fragment), fragment);
        tabsAdapter.notifyDataSetChanged();
        tabFragments.add(fragment);
    }

    @Override
    public void onDestroy() {
        // Still null when onCreateView never ran, since injection happens there.
        if (colorsController != null) {
            colorsController.reset();
        }
        super.onDestroy();
    }
}
