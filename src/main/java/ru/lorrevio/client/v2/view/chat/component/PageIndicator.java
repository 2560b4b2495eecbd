/*
 * Declares a ViewPager page indicator that receives page changes itself, can set the current page,
 * forwards events to another listener, and refreshes.
 */
package ru.lorrevio.client.v2.view.chat.component;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);
    void setViewPager(ViewPager view, int initialPosition);
    void setCurrentItem(int position);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    void notifyDataSetChanged();
}
