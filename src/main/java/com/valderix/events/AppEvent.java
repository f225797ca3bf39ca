/*
 * Carries only a row type, 0 to 2 as in the constants; AuctionCardItem extends it to add the
 * auction for TYPE_AUCTION.
 */
package com.valderix.events;

/** One row of an auction list: an auction card, the promo or the rate-the-app question. */
public class AppEvent {
    public static final int TYPE_AUCTION = 0;
    public static final int TYPE_PROMO = 1;
    public static final int TYPE_RATING = 2;

    private final int type;

    public AppEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
