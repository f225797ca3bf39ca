/*
 * Immutable holder of three strings, set once in the constructor and read by the bidder adapters.
 */
package com.valderix.ui.battle.bidderstab.model;

/**
 * One row of a bidder tab: the username and two texts (amount and bid type, bidder details, or
 * price and date).
 */
public class BidderEntry {
    public final String username;
    public final String value;
    public final String extra;

    public BidderEntry(String username, String value, String extra) {
        this.username = username;
        this.value = value;
        this.extra = extra;
    }
}
