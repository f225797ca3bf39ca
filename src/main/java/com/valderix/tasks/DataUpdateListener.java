/*
 * At the start of every poll, each registered listener is asked for its ids, and the updater
 * merges the ids of all listeners into one request.
 */
package com.valderix.tasks;

import java.util.ArrayList;

/**
 * Registered with DynamicDataUpdater: names the auctions to poll and hears when fresh data has
 * been stored.
 */
public interface DataUpdateListener {
    /**
     * Ids are merged across listeners without duplicates, so overlapping lists cost nothing extra.
     */
    ArrayList<Integer> getVisibleAuctionIds();

    ArrayList<Integer> getWatchedAuctionIds();

    /** True to poll every running auction rather than only the ids above. */
    boolean updatesAllAuctions();

    /** Fresh data has been stored; may be called off the UI thread. */
    void onDataUpdated();

    /** One poll has finished, successfully or not. */
    void onUpdateFinished();
}
