/*
 * Maps pager positions to new fragments: position 0 builds a GstCalculatorFragment and every other
 * position a GstInclusiveFragment, while getCount fixes the pager at two pages.
 */
package com.dormetro.gstindiacalc.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dormetro.gstindiacalc.GstCalculatorFragment;
import com.dormetro.gstindiacalc.GstInclusiveFragment;

/**
 * The two pages, in the order of gtabs_array: adding GST first, removing it second.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A third page needs its own branch here, since every position other than 0 falls through
        // to the inclusive page.
        return position == 0 ? new GstCalculatorFragment() : new GstInclusiveFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
