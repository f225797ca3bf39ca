/*
 * Gson fills it; price and date stay the server's preformatted strings.
 */
package com.valderix.auction;

/**
 * An earlier winner of the same product: who won, the final price and the date it ended.
 */
public class PreviousWinner {
    public String username;
    public String price;
    public String date;
}
