/*
 * Gson sets the private fields by reflection; the class offers only read access to them.
 */
package com.valderix.auction.categories;

/** An auction category as the server sends it. */
public class Category {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
