/*
 * FragmentPagerAdapter over the visible subset of the registered tab fragments. Item ids come from
 * a tab's position in fragments, so a tab keeps its fragment tag when other tabs are hidden or
 * shown. When the pager's primary page changes, the adapter records it and requests a layout, so a
 * WrappingSelectedViewPager can re-measure to that page's view.
 */
package com.valderix.ui.battle;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valderix.ui.view.WrappingSelectedViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the bidder tabs. fragments holds every registered tab, visibleFragments the ones shown
 * (in the same order). The adapter sets itself on the pager; a wrapping pager takes the height of
 * the current page.
 */
class TabsAdapter extends FragmentPagerAdapter implements WrappingSelectedViewPager.CurrentViewAdapter {
    final List<BattleTabFragment> fragments = new ArrayList<>();
    /**
     * Must stay a subset of fragments; a fragment missing from fragments would get id -1.
     */
    ArrayList<BattleTabFragment> visibleFragments = new ArrayList<>();
    final TabLayout tabLayout;
    private final Resources resources;
    private Fragment currentFragment;

    TabsAdapter(FragmentManager fragmentManager, Resources resources, ViewPager viewPager, TabLayout tabLayout) {
        super(fragmentManager);
        this.resources = resources;
        this.tabLayout = tabLayout;
        // Set in the constructor, so both lists are still empty when the pager first asks for the
        // count.
        viewPager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        return visibleFragments.get(position);
    }

    @Override
    public int getCount() {
        return visibleFragments.size();
    }

    /** Stable per tab, so a tab shown again finds its fragment. */
    @Override
    public long getItemId(int position) {
        // For example, with fragments A, B and C and only A and C visible, C at position 1 gets id
        // 2, the same id it has when all three are shown.
        return fragments.indexOf(visibleFragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int position = visibleFragments.indexOf(object);
        // POSITION_NONE makes the pager drop the pages of tabs that are no longer visible after
        // notifyDataSetChanged.
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return resources.getString(visibleFragments.get(position).getTitleRes());
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Layout is requested only when the primary page actually changes, not on every call.
        if (object != currentFragment) {
            currentFragment = (Fragment) object;
            container.requestLayout();
        }
    }

    @Override
    public View getCurrentView() {
        return currentFragment != null ? currentFragment.getView() : null;
    }
}
