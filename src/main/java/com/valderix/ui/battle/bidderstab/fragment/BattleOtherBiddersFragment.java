/*
 * Lists every bidder in the auction, each with a per-user color. onAuctionUpdated rebuilds only
 * when the bidder count differs from the one stored in lastBidderCount at the last rebuild. The
 * rebuild runs updateBiddersTask on a thread pool, which turns each entry of auction.bidders into
 * a colored entry and then posts back to the main looper to set a new adapter and show the
 * content. The tab is offered for every auction and never collapses.
 */
package com.valderix.ui.battle.bidderstab.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import butterknife.BindView;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionBidder;
import com.valderix.auction.AuctionBidderTaskFactory;
import com.valderix.auth.Session;
import com.valderix.ui.battle.BattleTabFragment;
import com.valderix.ui.battle.bidderstab.BidderColorsController;
import com.valderix.ui.battle.bidderstab.adapter.OtherBiddersAdapter;
import com.valderix.ui.battle.bidderstab.model.BidderEntry;
import com.valderix.ui.battle.bidderstab.model.BidderListModel;
import com.valderix.ui.battle.bidderstab.model.ColoredBidderEntry;
import com.valderix.ui.components.FixedListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class BattleOtherBiddersFragment extends BattleTabFragment {

	@Inject
	Session session;
    @Inject
    AuctionBidderTaskFactory auctionBidderTaskFactory;
    @Inject
    BidderColorsController colorsController;

	private BidderListModel bidderModel;
    private OtherBiddersAdapter adapter;

    /**
     * Size of auction.bidders when the last rebuild was submitted; each update is compared against
     * it to skip repeated work.
     */
    private int lastBidderCount = 0;

	@BindView(R.id.other_bidders) FixedListView allBiddersListView;

    private Handler handler = new Handler(Looper.getMainLooper());

	public static BattleTabFragment newInstance() {
		return new BattleOtherBiddersFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
        bidderModel = new BidderListModel();
        // Starting at zero means the first loaded update with any bidders triggers a rebuild,
        // while updates with no bidders are skipped.
        lastBidderCount = 0;
	}

    @Override
    protected int getLayoutId() {
        if(redesignEnabled){
            return R.layout.fragment_battle_other_bidders_redesign;
        }
        return R.layout.fragment_battle_other_bidders;
    }

	@Override
	public void onAuctionUpdated(Auction auction) {
        // Only the count is compared: for example, 3 bidders before and 3 now is skipped even if a
        // name changed, while 3 to 4 triggers a rebuild.
        if(!auction.loaded || auction.bidders.size() == lastBidderCount) return;
        Executors.newCachedThreadPool().submit(updateBiddersTask);
        // The count is stored right after submitting, on the calling thread, so later updates of
        // the same size are skipped even while the task is still running.
        lastBidderCount = auction.bidders.size();
	}

    private Runnable updateBiddersTask = new Runnable() {
        @Override
        public void run() {
            List<BidderEntry> newBidders = new ArrayList<>();
            // Reads the fragment's auction field; entries follow the iteration order of
            // auction.bidders.
            for (AuctionBidder bidder : auction.bidders.values()) {
                // Each entry carries the bidder's details and an empty string as its third value.
                newBidders.add(new BidderEntry(bidder.username, bidder.details, ""));
            }
            final List<ColoredBidderEntry> coloredEntries = new ArrayList<>();
            for (BidderEntry bidder : newBidders) {
                int color = colorsController.getColor(bidder.username);
                coloredEntries.add(new ColoredBidderEntry(color, bidder));
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped if the fragment was detached before the post ran, since the adapter
                    // needs the activity and the bound list.
                    if(!isAdded()) return;
                    adapter = new OtherBiddersAdapter(getActivity(), coloredEntries, session, auctionBidderTaskFactory, auction);
                    allBiddersListView.setAdapter(adapter);

                    showContent();
                }
            });
        }
    };

    @Override
    public boolean shouldShow(Auction auction) {
        return true;
    }

    @Override
    protected boolean isTabCollapsible() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return R.string.battle_tab_title_other_bidders;
    }

	@Override
	protected String getTabName() {
        return "Battle Other Bidders Tab";
	}

}
