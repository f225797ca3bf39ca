/*
 * Reuses the base fragment's arguments with list type "search_auctions", asks for the search icon
 * on an empty result, and sends the query with the loader's request.
 */
package com.valderix.ui.auctionlist;

import android.os.Bundle;

import com.valderix.lists.AuctionListLoader;

/** Auctions whose title matches a search query. */
public class SearchAuctionListFragment extends AuctionListFragment {

    public static SearchAuctionListFragment newInstance(String searchQuery, String emptyMessage) {
        SearchAuctionListFragment f = new SearchAuctionListFragment();
        Bundle args = AuctionListFragment.newInstance(searchQuery, "search_auctions", emptyMessage).getArguments();
        args.putBoolean("BUNDLE_KEY_SHOW_SEARCH_ICON_WHEN_NO_DATA", true);
        f.setArguments(args);
        return f;
    }

    @Override
    protected AuctionListLoader createListLoader() {
        AuctionListLoader loader = super.createListLoader();
        // Read back from the "searchQuery" key, which the base newInstance must have stored; a
        // missing key sends null.
        loader.params.put("query", getArguments().getString("searchQuery"));
        return loader;
    }
}
