package android.support.v4.view;

import android.view.ViewGroup;

/** Stand-in for the support library's PagerAdapter: the pages of a ViewPager. */
public abstract class PagerAdapter {
    /**
     * The library's PagerAdapter also requires isViewFromObject.
     */
    public abstract int getCount();

    /** Puts the page at a position into the pager, whose children follow the pages' order. */
    public abstract void instantiateItem(ViewGroup container, int position);
}
