/*
 * Each method sets the card's look for one auction state; the caller picks which one.
 */
package com.valderix.ui.auctionlist;

/** The looks of an auction card, one per auction state. */
public interface CardStateListener {
    void showUpcoming();

    void showRunning();

    void showUnavailable();

    void showSold();
}
