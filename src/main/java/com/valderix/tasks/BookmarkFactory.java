/*
 * Keeps the injected ApiClient so a caller supplies only the auction and the callback; every
 * create call returns a new BookmarkTask.
 */
package com.valderix.tasks;

import com.valderix.auction.Auction;
import com.valderix.http.ApiClient;

import javax.inject.Inject;

/** Builds a BookmarkTask for one auction. */
public class BookmarkFactory {
    private final ApiClient apiClient;

    @Inject
    public BookmarkFactory(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public BookmarkTask create(Auction auction, BookmarkTask.BookmarkCallback callback) {
        return new BookmarkTask(apiClient, auction, callback);
    }
}
