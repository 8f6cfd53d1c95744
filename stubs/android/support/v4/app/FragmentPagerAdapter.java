package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentPagerAdapter: each page is a fragment, added to the
 * pager once and kept.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of a page. */
    public abstract Fragment getItem(int position);

    @Override
    public void instantiateItem(ViewGroup container, int position) {
        // A fragment that the activity restored is kept, not added twice.
        String tag = "page:" + position;
        // The library tags pages with android:switcher: plus the container and item ids, and its
        // instantiateItem returns the fragment.
        if (fragmentManager.manager.findFragmentByTag(tag) == null) {
            fragmentManager.manager.beginTransaction().add(container.getId(), getItem(position), tag).commit();
        }
    }
}
