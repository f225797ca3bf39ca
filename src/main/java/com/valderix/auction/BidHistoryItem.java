/*
 * Gson fills it; amount stays the server's text and is not parsed as a number.
 */
package com.valderix.auction;

/**
 * One bid of an auction's history: who placed it, the price it reached and how it was placed.
 */
public class BidHistoryItem {
    public String username;
    public String amount;
    public String bidType;
}
