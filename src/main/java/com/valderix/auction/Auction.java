/*
 * Holds one auction's server data and answers status and price questions from it. Gson fills a new
 * object for each response; AuctionRepository keeps one object per id and pours later copies into
 * it with update, so screens holding that object see live values. update copies the timer, price,
 * winner and user flags every time, but copies bidder data, history and description only from
 * copies the server marked as loaded.
 */
package com.valderix.auction;

/**
 * One auction as the server sends it (parsed with Gson, field names are the JSON keys). Prices are
 * in dollars. secondsLeft counts down to the end; an upcoming auction starts when it is 10.
 */
public class Auction {
    /**
     * Values of status; the checks below compare against them, and any other value makes every
     * check false.
     */
    public static final int STATUS_UPCOMING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_ENDED = 3;

    public int id;
    public int status;
    public String title;
    public String[] imageUrls;
    public double price;
    public double buyItNowPrice;
    public int secondsLeft;
    // The secondsLeft before the last update; a rise means somebody bid and the timer was reset.
    public transient int lastSecondsLeft;
    public String winnerName;
    /**
     * The class has a no-argument constructor, so Gson keeps these initial values when a key is
     * missing from the JSON.
     */
    public Boolean bookmarked = Boolean.FALSE;
    public boolean unavailable;
    public int bidsBooked;
    public int bidsPlaced;
    public Boolean halfOff = Boolean.FALSE;
    public int noJumperLimit;
    // Checkout: the product sold, the bids returned to a buy-it-now buyer, and what
    // happened to the auction after it was won or bought.
    public int productId;
    public int bidsBackCount;
    public boolean purchased;
    public boolean ended;
    public java.util.Date endDate;
    public java.util.Date purchaseDate;
    public boolean exchanged;
    // Battle overview: the session user's alert for the product, and what the server
    // allows on this auction (bid confirmation, Buy It Now, new bidders, one-per-user limits).
    public boolean alertSet;
    public boolean requiresBidConfirmation;
    public boolean priceCrossedOut;
    public boolean buyItNowBlocked;
    public boolean buyItNowExpired;
    public boolean noNewBidders;
    public boolean onePerUser;
    public boolean free;
    public boolean onePerWeek;
    // Battle screen: only GET /api/v1/auction/{id} sends "loaded" (bidder tabs, review)
    // and "detailsLoaded" (description) as true; list copies leave those values alone in update.
    public boolean loaded;
    public boolean detailsLoaded;
    public String description = "";
    public boolean bookmarkDisabled;
    public java.util.List<BidHistoryItem> bidHistory = new java.util.ArrayList<>();
    public java.util.Map<String, AuctionBidder> bidders = new java.util.LinkedHashMap<>();
    public java.util.Map<String, PreviousWinner> previousWinners = new java.util.LinkedHashMap<>();
    public boolean previousWinnersHidden;
    public boolean oneWinPerUser;
    public AuctionReview review;
    public boolean reviewIncentivized;

    public boolean hasBidsPlaced() {
        return bidsPlaced > 0;
    }

    /**
     * Any positive buyItNowPrice counts; zero means no Buy It Now offer.
     */
    public boolean canBuyItNow() {
        return buyItNowPrice > 0;
    }

    public boolean isBuyItNowExpired() {
        return buyItNowExpired;
    }

    /**
     * The battle coach marks point at the timer, bid and BidBuddy, so they need a running auction.
     */
    public boolean isCoachMarkEnabled() {
        return isRunning();
    }

    /**
     * False when nobody leads yet (null winnerName); otherwise compares the leader's name with the
     * session user's name.
     */
    public boolean isHighestBidder(com.valderix.model.AuctionState state) {
        return winnerName != null && winnerName.equals(state.username);
    }

    public boolean hasBidsBack() {
        return bidsBackCount > 0;
    }

    public boolean isUpcoming() {
        return status == STATUS_UPCOMING;
    }

    public boolean isRunning() {
        return status == STATUS_RUNNING;
    }

    public boolean isSold() {
        return status == STATUS_ENDED;
    }

    public boolean isEnded() {
        return status == STATUS_ENDED;
    }

    /**
     * Copies the live values of a fresher copy of the same auction into this one, so views holding
     * this object show them.
     */
    public void update(Auction fresh) {
        // Saved before secondsLeft is overwritten: at 3 seconds left with a fresh value of 10,
        // lastSecondsLeft becomes 3 and secondsLeft becomes 10, and that rise shows a reset timer.
        lastSecondsLeft = secondsLeft;
        // id, title, images, buyItNowPrice, halfOff, the checkout dates and the other server rules
        // are not copied; the stored object keeps its first values for them.
        status = fresh.status;
        price = fresh.price;
        secondsLeft = fresh.secondsLeft;
        winnerName = fresh.winnerName;
        bookmarked = fresh.bookmarked;
        unavailable = fresh.unavailable;
        bidsBooked = fresh.bidsBooked;
        bidsPlaced = fresh.bidsPlaced;
        bidsBackCount = fresh.bidsBackCount;
        // What the user did with the auction (alert, purchase, exchange) can change while it is stored.
        alertSet = fresh.alertSet;
        purchased = fresh.purchased;
        exchanged = fresh.exchanged;
        // Lists are replaced by reference, not merged; a copy with loaded false leaves the stored
        // lists and the loaded flag as they were, so loaded never goes back to false.
        if (fresh.loaded) {
            loaded = true;
            bookmarkDisabled = fresh.bookmarkDisabled;
            bidHistory = fresh.bidHistory;
            bidders = fresh.bidders;
            previousWinners = fresh.previousWinners;
            previousWinnersHidden = fresh.previousWinnersHidden;
            oneWinPerUser = fresh.oneWinPerUser;
            // The review changes only through the user's own submit, which sets it here; keeping
            // the object lets the review card tell a new review from a refresh.
            if (review == null) {
                review = fresh.review;
                reviewIncentivized = fresh.reviewIncentivized;
            }
        }
        // The description follows the same rule: only a copy flagged detailsLoaded overwrites it.
        if (fresh.detailsLoaded) {
            detailsLoaded = true;
            description = fresh.description;
        }
    }
}
