/*
 * Builds each row holder from its event's type and swaps the auction layout according to the
 * stored list style. The adapter is also the listener for card clicks and the rating row: a card
 * tap opens the battle screen, a rating answer is tracked, and dismiss removes the rating row.
 */
package com.valderix.ui.auctionlist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.events.AppEvent;
import com.valderix.preferences.AppPreferences;
import com.valderix.rating.RatingDialogController;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;
import com.valderix.ui.AuctionActivity;
import com.valderix.ui.BattleActivity;
import com.valderix.ui.WebActivity;
import com.valderix.ui.auctionlist.rating.RatingItemViewHolderFactory;
import com.valderix.ui.auctionlist.rating.RatingListener;
import com.valderix.ui.web.PageTracker;

import java.util.List;

import javax.inject.Inject;

/**
 * Rows of an auction list: auction cards (list or card layout, after the stored list style), the
 * promo row and the rate-the-app row. A tapped card opens the auction.
 */
public class AuctionListAdapter extends RecyclerView.Adapter<AuctionListViewHolder>
        implements AuctionClickListener, RatingListener {
    // Auction rows in list style use their own view type, so a style change builds new holders.
    private static final int TYPE_AUCTION_LIST_STYLE = 100;

    /**
     * This is the caller's own list, not a copy, so removals made by dismiss are seen by every
     * holder of the list.
     */
    public final List<AppEvent> items;
    private final AuctionActivity activity;

    @Inject AuctionCardViewHolderFactory cardViewHolderFactory;
    @Inject PromoViewHolderFactory promoViewHolderFactory;
    @Inject RatingItemViewHolderFactory ratingItemViewHolderFactory;
    @Inject AppPreferences preferences;
    @Inject RatingDialogController ratingDialogController;
    @Inject PageTracker pageTracker;
    @Inject EventTracker eventTracker;

    public AuctionListAdapter(AuctionActivity activity, List<AppEvent> items) {
        this.activity = activity;
        this.items = items;
        ((ValderixApplication) activity.getApplication()).appComponent.inject(this);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with list style "list_view", an auction row reports 100 and gets
        // auction_list_item; with any other style it keeps its own type and gets
        // auction_card_item. getListStyle must not return null, since equals is called on it.
        int type = items.get(position).getType();
        if (type == AppEvent.TYPE_AUCTION && preferences.getListStyle().equals("list_view")) {
            return TYPE_AUCTION_LIST_STYLE;
        }
        return type;
    }

    @Override
    public AuctionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The value 100 must differ from every AppEvent type, or the switch could not tell the two
        // styles apart. Any type without its own case, TYPE_AUCTION included, gets the card
        // layout.
        switch (viewType) {
            case AppEvent.TYPE_PROMO:
                return promoViewHolderFactory.create(inflater.inflate(R.layout.promo_list_item, parent, false),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The promo row opens the front-page promos page in WebActivity,
                                // with the address built by pageTracker.
                                activity.startActivity(WebActivity.createIntent(activity,
                                        pageTracker.urlFor("/mobile/promos/frontpage"), null));
                            }
                        });
            case AppEvent.TYPE_RATING:
                return ratingItemViewHolderFactory.create(inflater.inflate(R.layout.rating_item, parent, false), this);
            case TYPE_AUCTION_LIST_STYLE:
                return cardViewHolderFactory.create(inflater.inflate(R.layout.auction_list_item, parent, false), this);
            default:
                return cardViewHolderFactory.create(inflater.inflate(R.layout.auction_card_item, parent, false), this);
        }
    }

    @Override
    public void onBindViewHolder(AuctionListViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAuctionClick(Auction auction) {
        // Only the auction's id is passed to the battle screen.
        BattleActivity.startBattle(activity, auction.id);
    }

    @Override
    public void onFeedbackAccepted() {
        trackRating("feedback_accepted");
        ratingDialogController.openFeedbackMail();
    }

    @Override
    public void onFeedbackDeclined() {
        trackRating("feedback_declined");
    }

    @Override
    public void onLikeApp() {
        trackRating("like_app");
    }

    @Override
    public void onDislikeApp() {
        trackRating("dislike_app");
    }

    @Override
    public void onRateAccepted() {
        trackRating("rate_accepted");
        ratingDialogController.openStorePage();
    }

    @Override
    public void onRateDeclined() {
        trackRating("rate_declined");
    }

    @Override
    public void dismiss(AppEvent event) {
        // The answer is recorded before the lookup, so it counts even when the event is no longer
        // in the list.
        ratingDialogController.onAnswered();
        // indexOf finds the first equal event; a missing event gives -1 and changes nothing.
        // Removing and notifying at the same position keeps the RecyclerView in step with the
        // list.
        int position = items.indexOf(event);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    private void trackRating(String answer) {
        // Every rating answer is sent as a "RateApp" event that carries the answer string, with
        // null as the third value.
        eventTracker.analytics.track(new TrackingEvent("RateApp", answer, null));
    }
}
