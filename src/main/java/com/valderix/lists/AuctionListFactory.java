/*
 * Passes its injected ApiClient, AuctionRepository, PromoSettings and RatingDialogController to
 * each AuctionListLoader it builds, so callers supply only the list type and the promo flag.
 */
package com.valderix.lists;

import com.valderix.auction.AuctionRepository;
import com.valderix.http.ApiClient;
import com.valderix.order.promo.PromoSettings;
import com.valderix.rating.RatingDialogController;

import javax.inject.Inject;

/** Builds the loader of one auction list type. */
public class AuctionListFactory {
    private final ApiClient apiClient;
    private final AuctionRepository auctionRepository;
    private final PromoSettings promoSettings;
    private final RatingDialogController ratingDialogController;

    @Inject
    public AuctionListFactory(ApiClient apiClient, AuctionRepository auctionRepository, PromoSettings promoSettings,
            RatingDialogController ratingDialogController) {
        this.apiClient = apiClient;
        this.auctionRepository = auctionRepository;
        this.promoSettings = promoSettings;
        this.ratingDialogController = ratingDialogController;
    }

    /**
     * Each call returns a new loader starting at page 0 with empty filters, so reloading a list
     * from its first page needs a new loader.
     */
    public AuctionListLoader createListLoader(String listType, boolean showPromo) {
        return new AuctionListLoader(apiClient, auctionRepository, promoSettings, ratingDialogController, listType,
                showPromo);
    }
}
