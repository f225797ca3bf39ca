/*
 * Fills the rule's three View fields from a source view by id and clears them on unbind. Each
 * lookup throws if its id is missing from the source hierarchy. unbind nulls the fields and the
 * target, and a second unbind throws IllegalStateException.
 */
package com.valderix.ui.battle.rules;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;

public class HidePriceAndWinnerWhenAuctionIsUpcoming_ViewBinding<T extends HidePriceAndWinnerWhenAuctionIsUpcoming>
    implements Unbinder {
    protected T target;

    @UiThread
    public HidePriceAndWinnerWhenAuctionIsUpcoming_ViewBinding(T target, View source) {
        this.target = target;

        // The string names the field in the error raised when the id is not found.
        target.currentWinner = Utils.findRequiredView(source, R.id.current_winner, "field 'currentWinner'");
        target.currentWinnerCard = Utils.findRequiredView(source, R.id.auction_card_winner_container, "field 'currentWinnerCard'");
        target.priceContainer = Utils.findRequiredView(source, R.id.auction_card_price_container, "field 'priceContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a null here means the fields were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.currentWinner = null;
        target.currentWinnerCard = null;
        target.priceContainer = null;

        this.target = null;
    }
}
