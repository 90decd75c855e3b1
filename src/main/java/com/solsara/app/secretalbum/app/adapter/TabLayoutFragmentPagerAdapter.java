/*
 * Feeds a ViewPager from caller-held fragment and title lists, which setData can replace as a
 * whole. Item ids are offset after each swap so that new pages are not matched with the fragments
 * they replace. Every page is reported as changed, so a swap rebuilds all tabs.
 */
package com.solsara.app.secretalbum.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabLayoutFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    /** Raised by setData past the old pages' ids, so new fragments get tags of their own. */
    private long firstId = 0;

    public TabLayoutFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setData(List<Fragment> fragments, List<String> titles) {
        // For example, with three old pages, ids 0 to 2 become 3 to 5 after the swap.
        firstId += getCount();
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds each fragment's tag from this id, so the offset keeps new
        // tags distinct from old ones.
        return firstId + position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list, or one shorter than the fragment list, yields an empty title rather
        // than an exception.
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return ""; // handle the absence of a valid title
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone, so notifyDataSetChanged removes and recreates all of
        // them.
        return POSITION_NONE;
    }

}
