/*
 * Serializable holder for one bid pack offer: an identifier, price strings and a bid count,
 * exposed only through getters. The boxed bid count may be null.
 */
package com.valderix.battle.buymorebids.model;

import java.io.Serializable;

public class BidpackBuyDialogModel implements Serializable {
    private String id;
    private String price;
    private String pricePerBid;
    private Integer bids;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getPricePerBid() {
        return pricePerBid;
    }

    public Integer getBids() {
        return bids;
    }
}
