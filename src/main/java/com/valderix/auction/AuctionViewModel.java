/*
 * Formats an auction's price, Buy It Now price and timer for display, reading the auction on each
 * call so the texts follow its updates.
 */
package com.valderix.auction;

import android.content.Context;

import com.valderix.R;

import java.util.Locale;

/** Display texts of one auction. */
public class AuctionViewModel {
    public final Auction auction;
    public final Context context;

    public AuctionViewModel(Auction auction, Context context) {
        this.auction = auction;
        this.context = context;
    }

    public String getPriceText() {
        // Locale.US keeps a dot as the decimal mark: 12.5 becomes "$12.50".
        return String.format(Locale.US, "$%.2f", auction.price);
    }

    public String getBuyItNowText() {
        return context.getString(R.string.auction_card_buy_it_now,
                String.format(Locale.US, "$%.2f", auction.buyItNowPrice));
    }

    // Battle overview: the retail price is the Buy It Now price; the paid price is the
    // final auction price the winner paid.
    public String getRetailPrice() {
        return String.format(Locale.US, "$%.2f", auction.buyItNowPrice);
    }

    public String getPaidPrice() {
        return String.format(Locale.US, "$%.2f", auction.price);
    }

    /** secondsLeft as hours:minutes:seconds, never below zero. */
    public String getTimerText() {
        int seconds = Math.max(auction.secondsLeft, 0);
        // Example: 3725 seconds gives 01:02:05; hours do not wrap, so 90000 gives 25:00:00, and a
        // negative count shows 00:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
