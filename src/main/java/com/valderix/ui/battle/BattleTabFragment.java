/*
 * Base class for the battle screen's tabs. onCreate injects dependencies and reads the redesign
 * experiment and the auction state, and onCreateView inflates the subclass layout with the
 * progress bar showing. setAuction stores the auction and, once the fragment is added, creates a
 * view model and forwards the auction to the subclass's onAuctionUpdated. onViewCreated replays a
 * stored auction, so one set before the view existed still reaches the subclass. Subclasses call
 * showContent to swap the progress bar for the content.
 */
package com.valderix.ui.battle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.model.AuctionState;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionViewModel;
import com.valderix.auth.Session;
import com.valderix.ui.BaseFragment;
import com.squareup.leakcanary.RefWatcher;

import javax.inject.Inject;

public abstract class BattleTabFragment extends BaseFragment {

    @Inject
    Session session;

    @Inject
    RefWatcher refWatcher;

    protected Fragment parentFragment;
    protected AuctionState account;
    public boolean redesignEnabled;
    public Auction auction;
    public AuctionViewModel auctionWatcher;

    /**
     * Both views are optional; a layout lacking either skips the loading swap entirely.
     */
    @Nullable @BindView(R.id.progress_bar) View progressBar;
    @Nullable @BindView(R.id.content) View content;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
        redesignEnabled = session.experiments.isVariant("android_battle_redesign", "B");
        account = session.auctionState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);

        if (progressBar != null && content != null) {
            progressBar.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields, so subclasses must not touch them after this.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replays an auction handed over before the view existed.
        if (auction != null) {
            setAuction(auction);
        }
    }

    public final void setAuction(Auction auction) {
        this.auction = auction;

        // Before the fragment is added only the auction is stored; onViewCreated delivers it
        // later.
        if (isAdded()) {
            // The view model is built for the first auction only; later auctions reuse it.
            if (auctionWatcher == null) {
                auctionWatcher = new AuctionViewModel(auction, getActivity());
            }
            onAuctionUpdated(auction);
        }
    }

    /**
     * Returns this so factory calls chain, as in createFragment().setParentFragment(...).
     */
    public final BattleTabFragment setParentFragment(Fragment parent) {
        this.parentFragment = parent;
        return this;
    }

    public abstract int getTitleRes();

    public abstract boolean shouldShow(Auction auction);

    protected abstract int getLayoutId();

    public abstract void onAuctionUpdated(Auction auction);

    public final void showContent() {
        if (progressBar != null && content != null) {
            progressBar.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary reports this fragment if it is still reachable after destruction.
        refWatcher.watch(this);
    }
}
