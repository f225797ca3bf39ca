/*
 * Reuses the base fragment's arguments with list type "category_auctions" and adds an optional
 * category id, which createListLoader copies into the loader's parameters.
 */
package com.valderix.ui.auctionlist;

import android.os.Bundle;

import com.valderix.lists.AuctionListLoader;

/** Auctions of one category. */
public class CategoryAuctionListFragment extends AuctionListFragment {
    private static final String BUNDLE_KEY_CATEGORY_ID = "categoryId";

    public static CategoryAuctionListFragment newInstance(String searchQuery, Integer categoryId, String emptyMessage) {
        CategoryAuctionListFragment f = new CategoryAuctionListFragment();
        Bundle args = AuctionListFragment.newInstance(searchQuery, "category_auctions", emptyMessage).getArguments();
        // A null id leaves the key out, so the loader gets no categoryId.
        if (categoryId != null) {
            args.putInt(BUNDLE_KEY_CATEGORY_ID, categoryId);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    protected AuctionListLoader createListLoader() {
        AuctionListLoader loader = super.createListLoader();
        // containsKey guards getInt, which would give 0 for a missing key.
        if (getArguments().containsKey(BUNDLE_KEY_CATEGORY_ID)) {
            loader.params.put("categoryId", getArguments().getInt(BUNDLE_KEY_CATEGORY_ID));
        }
        return loader;
    }
}
