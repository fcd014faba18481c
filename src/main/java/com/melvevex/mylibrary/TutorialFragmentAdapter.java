/*
 * Serves a fixed list of tutorial fragments to a ViewPager by position. The count is taken once
 * from the list size at construction, so items added to the list later are not paged; a null list
 * gives a count of zero. getItem returns null for any position outside 0 to count - 1, and
 * getPageTitle returns null for every page.
 */
package com.melvevex.mylibrary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

class TutorialFragmentAdapter extends FragmentPagerAdapter {
    // ============================================================================================
    // Fields

    private final String tag = "";
    private ArrayList<Fragment> fragments = null;
    private int count = 0;

    // ============================================================================================
    // Constructor
    public TutorialFragmentAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);

        if (fragments != null) {
            this.fragments = fragments;
            count = fragments.size();
        }
    }

    // ============================================================================================
    // Methods

    @Override
    public Fragment getItem(int position) {
        // The bounds check uses the cached count, so a null list never gets dereferenced.
        if (position >= 0 && position <= count - 1)
            return fragments.get(position);

        return null;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
