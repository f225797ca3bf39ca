/*
 * Read-only holder of a saved card's id, type and number; with no setters, only reflection or
 * deserialization fills its fields.
 */
package com.valderix.battle.buymorebids.model;

import java.io.Serializable;

/**
 * The saved card offered in the buy-more-bids dialog.
 */
public class CreditCardBuyBidsModel implements Serializable {
    private String id;
    private String type;
    private String number;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }
}
