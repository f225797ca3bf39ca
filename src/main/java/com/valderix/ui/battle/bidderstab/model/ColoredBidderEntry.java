/*
 * Immutable pairing of a row with a colour int, which the adapter applies as the username's text
 * colour.
 */
package com.valderix.ui.battle.bidderstab.model;

/**
 * A bidder row with the colour its username is drawn in.
 */
public class ColoredBidderEntry {
    public final int color;
    public final BidderEntry entry;

    public ColoredBidderEntry(int color, BidderEntry entry) {
        this.color = color;
        this.entry = entry;
    }
}
