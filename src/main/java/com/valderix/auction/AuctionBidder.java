/*
 * Gson fills it from the bidder endpoint; bio starts empty, so a profile without one leaves an
 * empty string rather than null.
 */
package com.valderix.auction;

/**
 * A user who bid on an auction, as the backend describes them.
 */
public class AuctionBidder {
    public String username;
    public String avatarUrl;
    public String bio = "";
    /** Unix time in seconds. */
    public long joinDate;
    public String winLimits;
    public String state;
    /** One-line summary shown in the other bidders list. */
    public String details;
}
