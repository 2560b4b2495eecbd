/*
 * Advances a ViewPager by one page every SCROLL_INTERVAL_MS on the main thread, wrapping from the
 * last page to the first, between startScroll and stopScroll.
 */
package ru.lorrevio.client.v2.view.component;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Turns the pages of a pager by itself, one page every few seconds, going back to the first page
 * after the last.
 */
public class CircularPagerScroller {

    public static final long SCROLL_INTERVAL_MS = 5000L;

    public final ViewPager pager;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // With 4 pages, page 3 goes to (3 + 1) % 4 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Reschedules itself even when there is nothing to scroll, so the loop keeps going
            // until stopScroll.
            handler.postDelayed(this, SCROLL_INTERVAL_MS);
        }
    };

    public CircularPagerScroller(ViewPager pager) {
        this.pager = pager;
    }

    public void startScroll() {
        // Clearing first keeps repeated calls from queuing a second loop.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, SCROLL_INTERVAL_MS);
    }

    public void stopScroll() {
        handler.removeCallbacks(scrollRunnable);
    }
}
