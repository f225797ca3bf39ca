/*
 * Serializable buy-more-bids settings with nested bid pack and credit card models. The two flags
 * are boxed Booleans that may be null, and their getters read null as false. bidpack and
 * creditCard are returned as stored and may be null.
 */
package com.valderix.battle.buymorebids.model;

import java.io.Serializable;

public class BuyMoreBidsApiModel implements Serializable {
    private Boolean enabled;
    private BidpackBuyDialogModel bidpack;
    private CreditCardBuyBidsModel creditCard;
    private Boolean paypal;

    /**
     * A null enabled value, for example one that was never set, counts as false.
     */
    public boolean getEnabled() {
        return this.enabled != null && this.enabled;
    }

    public BidpackBuyDialogModel getBidpack() {
        return this.bidpack;
    }

    public CreditCardBuyBidsModel getCreditCard() {
        return this.creditCard;
    }

    public boolean getPaypal() {
        return this.paypal != null && this.paypal;
    }

    @Override
    public String toString() {
        return "BuyMoreBidsApiModel{" +
                "enabled=" + enabled +
                ", bidpack=" + bidpack +
                ", creditCard=" + creditCard +
                ", paypal=" + paypal +
                '}';
    }
}
