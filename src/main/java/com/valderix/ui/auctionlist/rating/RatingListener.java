/*
 * The rating row reports each answer here. AuctionListAdapter tracks every answer and opens mail
 * or the store page when one is accepted.
 */
package com.valderix.ui.auctionlist.rating;

import com.valderix.events.AppEvent;

/** Answers of the rate-the-app row. dismiss removes the row. */
public interface RatingListener {
    void onFeedbackAccepted();

    void onFeedbackDeclined();

    void onLikeApp();

    void onDislikeApp();

    void onRateAccepted();

    void onRateDeclined();

    void dismiss(AppEvent event);
}
