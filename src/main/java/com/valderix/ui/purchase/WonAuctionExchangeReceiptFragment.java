/*
 * Shows the receipt after won-auction bids are exchanged. newInstance packs the auction id and bid
 * count into the arguments, and onCreate injects dependencies, reads the arguments back and loads
 * the auction from the repository. onViewCreated then formats the auction title and bid count into
 * the details text. Views are bound in onCreateView and released in onDestroyView, the auctions
 * button finishes the host activity, and onDestroy hands the fragment to the leak watcher.
 */
package com.valderix.ui.purchase;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.leakcanary.RefWatcher;
import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionRepository;
import com.valderix.ui.ValdeRixFragmentActivity;

import javax.inject.Inject;

/**
 * Fragment for Showing user the receipt of the bid exchange
 */
public class WonAuctionExchangeReceiptFragment extends Fragment {

    @Inject
    AuctionRepository auctionRepository;

    @Inject
    RefWatcher refWatcher;

    @BindView(R.id.exchange_receipt_details)
    TextView details;

    private Unbinder unbinder;
    private Integer auctionId;
    private Integer exchangeBids;
    private Auction auction;

    /**
     * Both arguments must be non-null, because putInt unboxes them and a null Integer throws a
     * NullPointerException.
     */
    public static WonAuctionExchangeReceiptFragment newInstance(Integer auctionId, Integer exchangeBids) {
        Bundle args = new Bundle();
        args.putInt("auctionId", auctionId);
        args.putInt("exchangeBids", exchangeBids);
        WonAuctionExchangeReceiptFragment fragment = new WonAuctionExchangeReceiptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host must be a ValdeRixFragmentActivity whose application is ValderixApplication, or
        // the injection casts throw.
        super.onCreate(savedInstanceState);
        ((ValderixApplication) ((ValdeRixFragmentActivity) getActivity()).getApplication()).appComponent.inject(this);
        // The arguments are absent only when the fragment was created without newInstance; the
        // fields then stay null.
        if (getArguments() != null) {
            auctionId = getArguments().getInt("auctionId");
            exchangeBids = getArguments().getInt("exchangeBids");
            // The auction is resolved once, at creation, and onViewCreated reads its title from
            // this cached object.
            auction = auctionRepository.getAuction(auctionId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receipt_won_auction_exchange, container, false);
        // The returned unbinder is kept so onDestroyView can release the views; onCreateView must
        // run before onDestroyView for it to be set.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, details is null until the next onCreateView binds a new view.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Resources resources = getResources();

        // The format arguments go in the order auction title, then bid count, and must match the
        // placeholders in the string resource.
        String detailsText = resources.getString(R.string.exchange_receipt_details, auction.title, exchangeBids);
        details.setText(detailsText);
    }

    @OnClick(R.id.auctions_button)
    public void onAuctionsClicked() {
        // Leaves the receipt by closing the whole host activity rather than popping this fragment.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is watched after onDestroy, when it is expected to be garbage collected; if
        // it is still reachable, the leak watcher reports it.
        refWatcher.watch(this);
    }
}
