/*
 * Two fields hold the state: loading is true while a page is awaited, and previousTotal is the
 * item count when the last page arrived. Both start in the waiting state, so no request goes out
 * until the adapter first has items.
 */
package com.valderix.ui.auctionlist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once when the list is scrolled near its end. The next call waits until the item
 * count has grown past previousTotal, so a page that adds nothing ends the paging.
 */
public abstract class AuctionScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 3;

    public boolean loading = true;
    public int previousTotal = 0;
    public final LinearLayoutManager layoutManager;
    private final RecyclerView.Adapter adapter;

    public AuctionScrollListener(LinearLayoutManager layoutManager, RecyclerView.Adapter adapter) {
        this.layoutManager = layoutManager;
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = adapter.getItemCount();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // This is one past the last visible index. With 20 items, the first visible at 14 and 4
        // children, it is 18, and 18 + 3 >= 20 asks for more.
        int lastVisibleItem = layoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount();
        if (!loading && totalItemCount > 0 && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
