/*
 * Holds the signed-in user's live auction state, filled by Gson from each live update and merged
 * into one long-lived instance through update. The nested BidCounter, TahbLevel and WinningLimit
 * are plain value holders that the screens read. WinningLimit also turns its numbers into the
 * title and message strings.
 */
package com.valderix.model;

/**
 * The signed-in user's live state as the server sends it with every live update (parsed with
 * Gson; field names are the JSON keys): the claim-bids counter, the TAHB level and the avatar.
 */
public class AuctionState {
    public BidCounter bidCounter = new BidCounter();
    public TahbLevel tahbLevel = new TahbLevel();
    public String avatarUrl;
    public boolean joinShown;
    // Battle screen: the user's name, bid balance, the confirmation setting for bids
    // spread over auctions of one product, and the winning limit.
    public String username;
    public int availableBids;
    public boolean confirmMultipleAuctionBids;
    public WinningLimit winningLimit;

    /**
     * Free bids to claim: claimedCount of maxCount claimed so far; currentIndex is the 0-based
     * number of the claim offered now, out of totalCount. A claim is offered while claimedCount
     * is at most maxCount, so the default, like the server's counter with no claims, offers none.
     */
    public static class BidCounter {
        public int claimedCount;
        public int maxCount = -1;
        public int currentIndex;
        public int totalCount;
    }

    /** The TAHB level: seconds spent in auctions, and the level band they fall in. */
    public static class TahbLevel {
        public int level;
        public int multiplier;
        public int count;
        public int totalSeconds;
        public int levelStartSeconds;
        public int levelEndSeconds;
    }

    /**
     * How many auctions the user may win in a period: wins of limit in the last days days.
     */
    public static class WinningLimit {
        public int wins;
        public int limit;
        public int days;

        /**
         * A limit of 0 or less counts as no limit and is never reached. With limit 3, wins 3 gives
         * true and wins 2 gives false.
         */
        public boolean isReached() {
            return limit > 0 && wins >= limit;
        }

        public CharSequence getTitle(android.content.res.Resources resources) {
            return resources.getString(com.valderix.R.string.winning_limit_title, wins, limit);
        }

        /**
         * The format arguments are limit, days and the auction's title, in that order; a null
         * auction throws a NullPointerException.
         */
        public CharSequence getMessage(android.content.res.Resources resources, com.valderix.auction.Auction auction) {
            return resources.getString(com.valderix.R.string.winning_limit_message, limit, days, auction.title);
        }
    }

    /** Takes the values of a fresher copy, so holders of this object see them. */
    public void update(AuctionState fresh) {
        // A null nested counter in the fresh copy keeps the current one, so an update that leaves
        // it out does not wipe it. A non-null one is adopted as is, not copied.
        if (fresh.bidCounter != null) {
            bidCounter = fresh.bidCounter;
        }
        if (fresh.tahbLevel != null) {
            tahbLevel = fresh.tahbLevel;
        }
        avatarUrl = fresh.avatarUrl;
        joinShown = fresh.joinShown;
        username = fresh.username;
        availableBids = fresh.availableBids;
        confirmMultipleAuctionBids = fresh.confirmMultipleAuctionBids;
        // Unlike the two counters, the winning limit is replaced even with null, so an update
        // without it clears it.
        winningLimit = fresh.winningLimit;
    }
}
