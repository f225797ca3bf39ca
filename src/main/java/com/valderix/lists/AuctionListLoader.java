/*
 * Each loadAuctions call sends one GET with the shared params, type and page, then parses the body
 * as an Auction array. It stores every auction through AuctionRepository and answers a list of
 * rows. nextPage is the only state between calls and moves forward only after a parsed answer.
 */
package com.valderix.lists;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionRepository;
import com.valderix.events.AppEvent;
import com.valderix.http.ApiClient;
import com.valderix.order.promo.PromoSettings;
import com.valderix.rating.RatingDialogController;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Loads one auction list page by page: each call asks for the next page. The first page starts
 * with the promo row (when asked for and promos are on) and the rate-the-app row (when due).
 * A failed load answers an empty page and the same page is asked for again next time.
 */
public class AuctionListLoader {

    public interface AuctionListCallback {
        void onAuctionsLoaded(List<AppEvent> auctions);
    }

    /** Extra filters sent with every page (search query, category). */
    public final RequestParams params = new RequestParams();

    private final ApiClient apiClient;
    private final AuctionRepository auctionRepository;
    private final PromoSettings promoSettings;
    private final RatingDialogController ratingDialogController;
    private final String listType;
    private final boolean showPromo;
    /**
     * Starts at 0, the first page.
     */
    private int nextPage;

    AuctionListLoader(ApiClient apiClient, AuctionRepository auctionRepository, PromoSettings promoSettings,
            RatingDialogController ratingDialogController, String listType, boolean showPromo) {
        this.apiClient = apiClient;
        this.auctionRepository = auctionRepository;
        this.promoSettings = promoSettings;
        this.ratingDialogController = ratingDialogController;
        this.listType = listType;
        this.showPromo = showPromo;
    }

    public void loadAuctions(final AuctionListCallback callback) {
        // Captured so the answer updates nextPage from the page it asked for.
        final int page = nextPage;
        // type and page overwrite the previous call's entries in the shared params, while filters
        // the caller put there stay for every later page.
        params.put("type", listType);
        params.put("page", page);
        apiClient.get("/api/v1/auctions", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Auction[] auctions;
                try {
                    // Gson returns null for an empty body; both that and a parse error are treated
                    // like a failed load.
                    auctions = new Gson().fromJson(responseString, Auction[].class);
                } catch (JsonParseException e) {
                    auctions = null;
                }
                List<AppEvent> events = new ArrayList<>();
                if (auctions == null) {
                    callback.onAuctionsLoaded(events);
                    return;
                }
                // An empty array still counts as loaded: page 2 answering [] sets nextPage to 3
                // and delivers no auction rows.
                nextPage = page + 1;
                // The extra rows come before the auctions and only on page 0, promo first.
                if (page == 0) {
                    if (showPromo && promoSettings.isPromoEnabled()) {
                        events.add(new AppEvent(AppEvent.TYPE_PROMO));
                    }
                    if (ratingDialogController.shouldAsk()) {
                        events.add(new AppEvent(AppEvent.TYPE_RATING));
                        // Marked shown as soon as the row is added to the list.
                        ratingDialogController.state.setShown(true);
                    }
                }
                for (Auction auction : auctions) {
                    // Each row holds the instance store returns, not the parsed one.
                    events.add(new AuctionCardItem(auctionRepository.store(auction)));
                }
                callback.onAuctionsLoaded(events);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request delivers an empty list with no extra rows, even for page 0.
                callback.onAuctionsLoaded(new ArrayList<AppEvent>());
            }
        });
    }
}
