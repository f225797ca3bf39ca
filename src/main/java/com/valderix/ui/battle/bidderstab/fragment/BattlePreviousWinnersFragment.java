/*
 * Shows an auction's previous winners and, when a one-win rule applies, a warning above them.
 * Unlike the other bidder tabs, onAuctionUpdated does all of its work on the thread that calls it.
 * On each loaded update it sets the warning, and it rebuilds the adapter only when the number of
 * winners differs from lastWinnerCount. The tab is offered only when the auction has previous
 * winners and does not hide them.
 */
package com.valderix.ui.battle.bidderstab.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionBidderTaskFactory;
import com.valderix.auction.PreviousWinner;
import com.valderix.auth.Session;
import com.valderix.order.promo.PromoTwistScheduleRepository;
import com.valderix.order.promo.PromoType;
import com.valderix.ui.battle.BattleTabFragment;
import com.valderix.ui.battle.bidderstab.adapter.PreviousWinnersAdapter;
import com.valderix.ui.battle.bidderstab.model.BidderEntry;
import com.valderix.ui.battle.bidderstab.model.BidderListModel;
import com.valderix.ui.battle.bidderstab.model.ColoredBidderEntry;
import com.valderix.ui.components.FixedListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BattlePreviousWinnersFragment extends BattleTabFragment {

	@Inject
	Session session;
    @Inject
    AuctionBidderTaskFactory auctionBidderTaskFactory;
    @Inject
    PromoTwistScheduleRepository promoTwistScheduleRepository;

    private PreviousWinnersAdapter adapter;

    /**
     * Winner count at the last rebuild; it starts at zero, so the first loaded update with winners
     * builds the list.
     */
    private int lastWinnerCount = 0;

    @BindView(R.id.previous_winners) FixedListView previousWinners;
    @BindView(R.id.opw_previous_winners_warning) TextView oneWinPerWeekWarning;

	public static BattleTabFragment newInstance() {
		return new BattlePreviousWinnersFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
        lastWinnerCount = 0;
    }

    @Override
    protected int getLayoutId() {
        if(redesignEnabled){
            return R.layout.fragment_battle_previous_winners_redesign;
        }
        return R.layout.fragment_battle_previous_winners;
    }

	@Override
	public void onAuctionUpdated(Auction auction) {
        // Fetched before the loaded check and later passed to the adapter.
        FragmentActivity activity = getActivity();
        if(!auction.loaded) return;

            Map<String, PreviousWinner> winners = auction.previousWinners;

            // Either the promo schedule or the auction's own flag turns the warning on.
            boolean oneWinPerUser = promoTwistScheduleRepository.isActive(PromoType.ONE_WIN_PER_WEEK) || auction.oneWinPerUser;
            if(oneWinPerUser){
                oneWinPerWeekWarning.setVisibility(View.VISIBLE);
                // The auction's flag selects the per-user text, and otherwise the per-week text is
                // used; e.g. promo active with auction.oneWinPerUser false gives
                // previous_winners_opw_warning.
                oneWinPerWeekWarning.setText(auction.oneWinPerUser ? R.string.previous_winners_opu_warning : R.string.previous_winners_opw_warning);

            } else {
                oneWinPerWeekWarning.setVisibility(View.GONE);
            }

            // Only a change in count rebuilds, so a list of 5 winners replaced by 5 different
            // winners is not redrawn.
            if(lastWinnerCount != winners.size()){
                List<ColoredBidderEntry> newBids = new ArrayList<>(winners.values().size());
                for(PreviousWinner winner: winners.values()){
                    BidderListModel bidderModel = new BidderListModel();
                    // Every winner gets Color.BLACK rather than a per-user color; each entry holds
                    // username, price and date.
                    newBids.add(new ColoredBidderEntry(Color.BLACK, new BidderEntry(winner.username, winner.price, winner.date)));
                }
                adapter = new PreviousWinnersAdapter(activity, newBids, session, auctionBidderTaskFactory, auction);
                previousWinners.setAdapter(adapter);
                lastWinnerCount = winners.size();
            }

        // Called on every loaded update, whether or not the list was rebuilt.
        showContent();
	}

    @Override
    public boolean shouldShow(Auction auction) {
        // Returns false when the auction sets previousWinnersHidden or has an empty
        // previousWinners map.
        return !auction.previousWinnersHidden && auction.previousWinners.size() > 0;
    }

    @Override
    protected boolean isTabCollapsible() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return R.string.battle_tab_title_previous_winners;
    }

	@Override
	protected String getTabName() {
        return "Battle Previous Winners Tab";
	}
}
