/*
 * Base list adapter that draws each ColoredBidderEntry into one shared row layout: the username in
 * the entry's colour, then its value and extra texts. The entries list is held by reference, so
 * callers change it and then notify the adapter. The session, task factory and auction are kept as
 * protected fields for subclasses.
 */
package com.valderix.ui.battle.bidderstab.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valderix.R;
import com.valderix.auction.Auction;
import com.valderix.auction.AuctionBidderTaskFactory;
import com.valderix.auth.Session;
import com.valderix.ui.battle.bidderstab.model.ColoredBidderEntry;

import java.util.List;

/**
 * Rows of a bidder tab: the username in its colour, then the entry's two texts.
 */
public abstract class BidderEntryAdapter extends BaseAdapter {
    protected final FragmentActivity activity;
    /**
     * Not copied. getCount and getView read it directly, so it has to change on the UI thread,
     * followed by notifyDataSetChanged.
     */
    protected final List<ColoredBidderEntry> entries;
    protected final Session session;
    protected final AuctionBidderTaskFactory auctionBidderTaskFactory;
    protected final Auction auction;

    BidderEntryAdapter(FragmentActivity activity, List<ColoredBidderEntry> entries, Session session,
                       AuctionBidderTaskFactory auctionBidderTaskFactory, Auction auction) {
        this.activity = activity;
        this.entries = entries;
        this.session = session;
        this.auctionBidderTaskFactory = auctionBidderTaskFactory;
        this.auction = auction;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public ColoredBidderEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when the ListView has no recycled row to reuse.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_bidder_entry, parent, false);
        }
        ColoredBidderEntry item = getItem(position);
        TextView username = (TextView) view.findViewById(R.id.bidder_username);
        username.setText(item.entry.username);
        // The colour is set on every bind because a recycled row may still carry another bidder's
        // colour.
        username.setTextColor(item.color);
        ((TextView) view.findViewById(R.id.bidder_value)).setText(item.entry.value);
        ((TextView) view.findViewById(R.id.bidder_extra)).setText(item.entry.extra);
        return view;
    }
}
