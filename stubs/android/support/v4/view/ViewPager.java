package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager. It holds every page as a child, in the adapter's order, and shows only the
 * current one; a horizontal swipe moves one page.
 */
public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    private float downX, downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.instantiateItem(this, i);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Shows a page; only a change of page is reported. */
    public void setCurrentItem(int item) {
        // An out-of-range item is ignored here, whereas the library's pager clamps it to the first
        // or last page.
        if (item == current || item < 0 || item >= adapter.getCount()) {
            return;
        }
        current = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
        if (listener != null) {
            listener.onPageSelected(current);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(indexOfChild(child) == current ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        return isSwipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isSwipe(event)) {
            // A page turns on release after any horizontal drag past the slop; the library's pager
            // also weighs fling velocity and distance.
            setCurrentItem(event.getX() < downX ? current + 1 : current - 1);
        }
        return true;
    }

    private boolean isSwipe(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        return dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && dx > Math.abs(event.getY() - downY);
    }

    public interface OnPageChangeListener {
        /**
         * This stub never calls onPageScrolled or onPageScrollStateChanged, unlike the library's
         * pager.
         */
        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
