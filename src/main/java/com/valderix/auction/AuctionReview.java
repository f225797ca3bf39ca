/*
 * Carries a review both ways: the constructor builds one from the user's ratings and leaves id,
 * thumbs, username and date unset, while reviews read from the backend arrive with those filled.
 */
package com.valderix.auction;

/**
 * A product review: four ratings (1 to 5) and a text. username and date are filled for reviews
 * read from the backend.
 */
public class AuctionReview {
    public int shipping;
    public int packaging;
    public int quality;
    public int description;
    public String text;
    public String username;
    public String date;
    /** The backend's id of a stored review, and the session user's thumbs on it ("up", "down" or "none"). */
    public int id;
    public String thumbs;

    public AuctionReview(int shipping, int packaging, int quality, int description, String text) {
        this.shipping = shipping;
        this.packaging = packaging;
        this.quality = quality;
        this.description = description;
        this.text = text;
    }
}
