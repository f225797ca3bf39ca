/*
 * Shows an auction's bid history as a colored list, plus a card for the current winner. On each
 * loaded update, onAuctionUpdated hands updateBidsTask to a thread pool. The task builds one
 * colored entry per bid history item off the main thread, then posts back through handler to the
 * main looper, where it sets a new adapter and fills the winner card. Winner details come from
 * auction.bidders when the name is there; otherwise a task from auctionBidderTaskFactory loads
 * them, and its callback adds the bidder to that map before calling showCurrentWinner. The tab is
 * offered for every auction and never collapses.
 */
package com.valderix.ui.battle.bidderstab.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionBidder;
import com.valderix.auction.AuctionBidderTask;
import com.valderix.auction.AuctionBidderTaskFactory;
import com.valderix.auction.BidHistoryItem;
import com.valderix.auth.Session;
import com.valderix.order.promo.PromoTwistScheduleRepository;
import com.valderix.order.promo.PromoType;
import com.valderix.ui.battle.BattleTabFragment;
import com.valderix.ui.battle.bidderstab.BidderColorsController;
import com.valderix.ui.battle.bidderstab.adapter.BiddingHistoryAdapter;
import com.valderix.ui.battle.bidderstab.model.BidderEntry;
import com.valderix.ui.battle.bidderstab.model.BidderListModel;
import com.valderix.ui.battle.bidderstab.model.ColoredBidderEntry;
import com.valderix.ui.components.FixedListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * The injected fields stay null until onCreate runs inject, so no update may read them before
 * that.
 */
public class BattleBiddingHistoryFragment extends BattleTabFragment {

	@Inject
	Session session;
    @Inject
    AuctionBidderTaskFactory auctionBidderTaskFactory;
    @Inject
    BidderColorsController colorsController;
    @Inject
    PromoTwistScheduleRepository promoTwistScheduleRepository;

    /**
     * Replaced by a fresh adapter on every posted update rather than updated in place.
     */
    private BiddingHistoryAdapter historyAdapter;

    private BidderListModel bidderModel;

    @BindView(R.id.bidding_history) FixedListView biddingHistory;

    @BindView(R.id.current_winner) View vCurrentWinner;
    @BindView(R.id.current_winner_name) TextView currentWinnerName;
    @BindView(R.id.current_winner_avatar) ImageView currentWinnerAvatar;
    @BindView(R.id.current_winner_bio) TextView currentWinnerBio;
    @BindView(R.id.current_winner_date) TextView currentWinnerDate;
    @BindView(R.id.current_winner_win_limits) TextView currentWinnerLimits;
    @BindView(R.id.current_winner_state) TextView currentWinnerState;

    /**
     * Bound to the main looper, so views are touched only on the UI thread whatever thread runs
     * updateBidsTask.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

	public static BattleTabFragment newInstance() {
		return new BattleBiddingHistoryFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);

        bidderModel = new BidderListModel();
	}

    @Override
    protected int getLayoutId() {
        // redesignEnabled picks one of two layouts; the view binding requires every bound id, so
        // both layouts must contain all of them.
        if(redesignEnabled){
            return R.layout.fragment_battle_bidding_history_redesign;
        }
        return R.layout.fragment_battle_bidding_history;
    }

	@Override
	public void onAuctionUpdated(Auction auction) {
        // Updates that arrive before the auction is loaded are ignored, and whatever list was
        // shown stays on screen.
        if (!auction.loaded) {
            return;
        }
        // A new cached pool is made per update, so two quick updates can run the task at the same
        // time; each posts its own adapter, and the last post to run is the one left on screen.
        Executors.newCachedThreadPool().submit(updateBidsTask);
	}
    private Runnable updateBidsTask = new Runnable() {
        @Override
        public void run() {
            // Reads the fragment's auction field, not the parameter given to onAuctionUpdated;
            // each bid keeps its username, amount and bid type.
            List<BidderEntry> newBids = new ArrayList<>();
            for (BidHistoryItem item : auction.bidHistory) {
                newBids.add(new BidderEntry(item.username, item.amount, item.bidType));
            }

            final List<ColoredBidderEntry> coloredEntries = new ArrayList<>();
            for (BidderEntry bids : newBids) {
                // The color comes from colorsController by username, so all bids by one user get
                // whatever color it returns for that name.
                coloredEntries.add(new ColoredBidderEntry(colorsController.getColor(bids.username), bids));
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been detached while the task ran; without this check
                    // getActivity() and the bound views could be null here.
                    if (!isAdded()) return;

                    historyAdapter = new BiddingHistoryAdapter(getActivity(), coloredEntries, session, auctionBidderTaskFactory, auction);
                    biddingHistory.setAdapter(historyAdapter);


                    // While the one-win-per-week promo is active, the win limits line is hidden.
                    if(promoTwistScheduleRepository.isActive(PromoType.ONE_WIN_PER_WEEK)){
                        currentWinnerLimits.setVisibility(View.GONE);
                    }
                    // A null winner name becomes empty, so the check below skips the card.
                    final String userName = auctionWatcher.auction.winnerName != null ? auctionWatcher.auction.winnerName : "";
                    // The card is refreshed only when the name is non-empty, is not the literal
                    // "Loading" and differs from the name on screen; for example, an update where
                    // "ann" still leads while "ann" is displayed leaves the card and avatar
                    // untouched.
                    if (!"".equals(userName)&& !currentWinnerName.getText().toString().equals(userName) && !"Loading".equals(userName) ) {
                        vCurrentWinner.setVisibility(View.VISIBLE);
                        currentWinnerName.setText(userName);
                        if(!auction.bidders.containsKey(userName)){
                            // For a winner not yet in auction.bidders, default values show at
                            // once, and the loaded details replace them when the task's callback
                            // fires.
                            currentWinnerAvatar.setImageResource(R.drawable.default_avatar);
                            currentWinnerDate.setText(R.string.default_join_date);
                            currentWinnerLimits.setText(R.string.default_winning_limits);
                            currentWinnerState.setText(R.string.default_location);
                            auctionBidderTaskFactory.create(auction, userName, new AuctionBidderTask.BidderTaskCallback() {
                                @Override
                                public void onBidderLoaded(AuctionBidder bidderDetails) {
                                    Auction current = auction;
                                    // put the newly loaded bidder first, keeping the others in their order
                                    if (!current.bidders.containsKey(bidderDetails.username)) {
                                        // The copy holds the existing entries in iteration order;
                                        // after clear, adding the new bidder and then the copy
                                        // puts it at the head where the map keeps insertion order,
                                        // e.g. {bob, cy} plus ann becomes {ann, bob, cy}. If the
                                        // bidder was added in the meantime, the map is left as it
                                        // is.
                                        LinkedHashMap<String, AuctionBidder> others = new LinkedHashMap<>(current.bidders);
                                        current.bidders.clear();
                                        current.bidders.put(bidderDetails.username, bidderDetails);
                                        current.bidders.putAll(others);
                                    }
                                    // Runs whether or not the map already held the bidder.
                                    showCurrentWinner(bidderDetails);
                                }
                            }).execute();
                        }else{
                            showCurrentWinner(auction.bidders.get(userName));
                        }
                    }

                    // Reached on every posted update, whether or not the winner card changed.
                    showContent();
                }
            });
        }
    };

    private void showCurrentWinner(AuctionBidder bidderDetails) {
        // The lookup callback can fire after the fragment is detached, so this returns early
        // instead of touching views or resources.
        if(!isAdded()) return;
        if (!TextUtils.isEmpty(bidderDetails.avatarUrl)) {

            // In the redesign the avatar is loaded as a bitmap and wrapped in a circular drawable;
            // otherwise Glide center-crops it into the view. Both branches cache on disk and show
            // the default avatar while loading.
            if (redesignEnabled) {
                Glide.with(getActivity()).load(bidderDetails.avatarUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_avatar)
                        .into((new BitmapImageViewTarget(currentWinnerAvatar) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);

                                drawable.setCircular(true);
                                currentWinnerAvatar.setImageDrawable(drawable);
                            }
                        }));
            }else{
                Glide.with(getActivity()).load(bidderDetails.avatarUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_avatar).centerCrop()
                        .into(currentWinnerAvatar);
            }
        } else {
            currentWinnerAvatar.setImageResource(R.drawable.default_avatar);
        }
        String bioText = bidderDetails.bio;
        // An empty bio, or the literal text "null", falls back to the default bio string.
        if (bioText.isEmpty() || bioText.equals("null")) {
            bioText = getResources().getString(R.string.default_bio);
        }
        currentWinnerBio.setText(bioText);
        // joinDate is taken as seconds and scaled to milliseconds; the long literal keeps the
        // product from overflowing in case joinDate is an int, e.g. 1,500,000,000 × 1000 =
        // 1,500,000,000,000, far past the int limit of about 2.1 billion.
        Date joinedAt = new Date(bidderDetails.joinDate * 1000L);
        // Formats with the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        currentWinnerDate.setText(format.format(joinedAt));
        currentWinnerLimits.setText(bidderDetails.winLimits);
        String state = bidderDetails.state;
        // A null or empty state shows "N/A".
        if (state == null || state.isEmpty()) {
            state = "N/A";
        }
        currentWinnerState.setText(state);
    }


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
        return R.string.battle_tab_title_bidding_history;
    }



	@Override
	protected String getTabName() {
        return "Battle Bidding History Tab";
	}

}
