/*
 * Data holder filled by Gson from the user JSON; the card list starts empty, and it stays empty
 * when the JSON has no such key.
 */
package com.valderix.user;

import java.util.ArrayList;

/**
 * The signed-in user as the server sends it (parsed with Gson; field names are the JSON keys).
 */
public class User {
    public int id;
    public String username;
    public String email;
    public int availableBids;
    public ArrayList<CreditCard> creditCards = new ArrayList<>();
    /** The saved shipping form (checkout); null until the user first buys. */
    public com.valderix.order.model.OrderSettings orderSettings;
    /** Whether the user may pay with PayPal. */
    public boolean paypal;
}
