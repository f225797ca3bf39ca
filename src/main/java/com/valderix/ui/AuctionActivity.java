/*
 * Hosts a single auction list whose kind is chosen from intent extras. The static helpers build
 * the launching intent, and onCreate and onNewIntent copy the extras into the nullable fields.
 * createListFragment then reads those fields to pick a search, category or plain list fragment.
 * Experiment variants read from the session decide the empty-page message and whether the menu
 * shows a toggle. That toggle flips a stored preference between card and list view.
 */
package com.valderix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.valderix.Henson;
import com.valderix.R;
import com.valderix.auction.categories.Category;
import com.valderix.ui.auctionlist.AuctionListFragment;
import com.valderix.ui.auctionlist.CategoryAuctionListFragment;
import com.valderix.ui.auctionlist.SearchAuctionListFragment;

public class AuctionActivity extends ValdeRixFragmentActivity {
    /**
     * These fields are filled from extras with the same keys. Each stays null when its extra is
     * absent, so the fragment factories below may receive nulls.
     */
    @Nullable String listType;
    @Nullable String title;
    @Nullable String searchQuery;
    @Nullable Integer categoryId;
    @Nullable String emptyErrorMessage;

    /**
     * This is reset on every createListFragment call from the blank-page experiment and is read
     * only there.
     */
    private boolean blankPageEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copies the current intent's extras into the fields above; optional extras that are
        // absent leave their fields null.
        com.f2prateek.dart.Dart.inject(this);
    }

    /**
     * The query doubles as the screen title, and no emptyErrorMessage is sent. When listType is
     * "search_auctions", createListFragment computes that message itself anyway.
     */
    public static void startSearch(Activity activity, String listType, String searchQuery) {
        activity.startActivity(Henson.with(activity)
                .auctionActivity()
                .listType(listType)
                .searchQuery(searchQuery)
                .title(searchQuery)
                .showBackArrowOnTopOfFragmentStack(true)
                .build());
    }

    /**
     * The fixed listType "category_auctions" makes createListFragment take the category branch.
     * category must be non-null because its id and name are read here.
     */
    public static void startCategory(Activity activity, Category category) {
        activity.startActivity(Henson.with(activity)
                .auctionActivity()
                .listType("category_auctions")
                .categoryId(category.getId())
                .title(category.getName())
                .showBackArrowOnTopOfFragmentStack(true)
                .build());
    }

    /**
     * Returns the intent without starting it and without the back-arrow extra. The supplied
     * emptyErrorMessage only survives in the plain-list branch, since the search and category
     * branches overwrite it.
     */
    public static Intent createListIntent(Activity activity, String listType, String title, String emptyErrorMessage) {
        return Henson.with(activity)
                .auctionActivity()
                .listType(listType)
                .title(title)
                .emptyErrorMessage(emptyErrorMessage)
                .build();
    }

    @Override
    public final boolean isRealtimeEnabled() {
        return true;
    }

    @Override
    public final Fragment createContentFragment() {
        return createListFragment();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent comes first so the inject call reads the new intent's extras, not the original
        // ones. Fields whose extras are absent from the new intent keep their earlier values.
        setIntent(intent);
        com.f2prateek.dart.Dart.inject(this);
        // Replaces the shown list with one built from the new extras, labelled with the freshly
        // injected title.
        showFragment(createListFragment(), title, true);
    }

    protected Fragment createListFragment() {
        // The experiment is re-read on each call, so every new fragment follows the current
        // variant.
        this.blankPageEnabled = session.experiments.isVariant("android_blank_page_content", "B");

        AuctionListFragment listFragment;

        // TextUtils.isEmpty covers the null listType left by an intent without that extra. For
        // example, listType "search_auctions" takes this branch.
        if (!TextUtils.isEmpty(listType) && listType.equals("search_auctions")) {
            // Under variant B the message is the search_empty string formatted with the query;
            // otherwise it is an empty string. Either way it replaces any message that came in the
            // intent.
            emptyErrorMessage = blankPageEnabled ? getString(R.string.search_empty, searchQuery) : "";
            listFragment = SearchAuctionListFragment.newInstance(searchQuery, emptyErrorMessage);
        } else if (
                !TextUtils.isEmpty(listType) && listType.equals("category_auctions")) {
            // This follows the same rule as the search case, but formats the string with the
            // title, which startCategory sets to the category name.
            emptyErrorMessage = blankPageEnabled ? getString(R.string.search_empty, title) : "";
            // searchQuery is passed as-is; startCategory never sets it, so on that path it is
            // null.
            listFragment =
                    CategoryAuctionListFragment.newInstance(searchQuery, categoryId, emptyErrorMessage);
        } else {
            // Any other listType, including null or empty, gets the plain list and keeps the
            // emptyErrorMessage from the intent unchanged.
            listFragment = AuctionListFragment.newInstance(searchQuery, listType, emptyErrorMessage);
        }

        return listFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.toggle_auction, menu);
        // Only variant B shows the toggle; under every other variant the item stays in the menu
        // but is hidden.
        if (session.experiments.isVariant("android_default_list_style", "B")) {
            updateToggleIcon(menu.findItem(R.id.toggle_auction_type));
        } else {
            menu.findItem(R.id.toggle_auction_type).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void updateToggleIcon(MenuItem toggleMenuItem) {
        // Only the exact value "list_view" gets the list icon; any other stored style, including
        // "card_view", gets the card icon.
        if (sharedPreferences.getListStyle().equals("list_view")) {
            toggleMenuItem.setIcon(R.drawable.ic_action_list_type);
        } else {
            toggleMenuItem.setIcon(R.drawable.ic_action_card_type);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
        case R.id.toggle_auction_type:
            // Only "card_view" switches to "list_view". Any other value, including "list_view",
            // switches to "card_view", so the stored style always ends as one of the two.
            if (sharedPreferences.getListStyle().equals("card_view")) {
                sharedPreferences.setListStyle("list_view");
            } else {
                sharedPreferences.setListStyle("card_view");
            }
            // The icon is refreshed after the preference changes, so it shows the newly stored
            // style.
            updateToggleIcon(item);
            handled = true;
            break;
        default:
            // Items other than the toggle go to the parent, and its result is returned unchanged.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
