/*
 * Turns a list of TabItem values into pager pages, taking titles and fragment arguments from each
 * item, and remembers which page's fragment is on screen.
 */
package com.valderix.ui.auctionlist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/** One AuctionListFragment per tab; the tab shown first also shows the promo row. */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    private final List<TabItem> tabs;
    public Fragment currentFragment;

    public TabsPagerAdapter(FragmentManager fragmentManager, List<TabItem> tabs) {
        super(fragmentManager);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        TabItem tab = tabs.get(position);
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for the position, so
        // a later change to a TabItem does not reach a fragment that is already built.
        return AuctionListFragment.newInstance(tab.listType, tab.selected, tab.emptyMessage);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Null until the pager first sets a primary page.
        currentFragment = (Fragment) object;
    }
}
