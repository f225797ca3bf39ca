/*
 * A common base lets one adapter hold card, promo and rating rows; onBindViewHolder passes each
 * holder its row's event through bind.
 */
package com.valderix.ui.auctionlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valderix.events.AppEvent;

/** A row of the auction list, drawn from one list event. */
public abstract class AuctionListViewHolder extends RecyclerView.ViewHolder {

    public AuctionListViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(AppEvent event);
}
