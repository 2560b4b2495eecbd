/*
 * A ListView that acts as its own scroll listener and tells one OnBottomReachedListener when the
 * visible items come within offset items of the end of the adapter, and tells it again when the
 * user scrolls back out of that zone. The reachedBottom flag carries state between scroll
 * callbacks, so the back-scroll callback fires only after a bottom report. Nothing is reported
 * until a listener is set, and reset() unregisters the scroll listener so no further callbacks
 * arrive.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollDetectListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnBottomReachedListener {
        public void onBottomReached();
        public void onTopBackScroll();
    }

    /**
     * True after onBottomReached has fired and until the scroll leaves the bottom zone; this is
     * what makes onTopBackScroll fire once per exit.
     */
    public boolean reachedBottom = false;

    public OnBottomReachedListener bottomReachedListener;

    /**
     * Number of items before the end at which the bottom counts as reached; 0 means the last item
     * must be visible.
     */
    public int offset = 0;

    public ScrollDetectListView(final Context context) {
        super(context);
        init();
    }

    public ScrollDetectListView(final Context context, final AttributeSet attributes) {
        super(context, attributes);
        init();
    }

    public ScrollDetectListView(final Context context, final AttributeSet attributes, final int defStyle) {
        super(context, attributes, defStyle);
        init();
    }

    public final void init() {
        setOnScrollListener(this);
    }

    public int getOffset() {
        return offset;
    }

    public OnBottomReachedListener getOnBottomReachedListener() {
        return bottomReachedListener;
    }

    /**
     * Call only after at least one child is laid out, because the first and last children are read
     * directly; true when content sticks out below or above the view, or when not every adapter
     * item has a child view.
     */
    public boolean isScrollable() {
        return ((getChildAt(getChildCount() - 1).getBottom() > getHeight())
                || (getChildAt(0).getTop() < 0)
                || (getChildCount() != getCount()));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // The parameter is reused to hold the index just past the last visible item; e.g. first 15
        // and 5 visible gives 20, and with 25 items and offset 5 the threshold is also 20, so 20
        // <= 20 counts as bottom reached.
        visibleItemCount = firstVisibleItem + visibleItemCount;
        int bottomThreshold = totalItemCount - offset;

        if (bottomReachedListener != null) {
            // The totalItemCount check stops an empty list from firing, since with offset 0 the
            // test 0 <= 0 would pass; onBottomReached fires on every scroll callback in the zone,
            // not only the first.
            if ((bottomThreshold <= visibleItemCount) && totalItemCount > 0) {
                bottomReachedListener.onBottomReached();
                reachedBottom = true;
            } else if (reachedBottom) {
                reachedBottom = false;
                bottomReachedListener.onTopBackScroll();
            }
        }
    }

    /**
     * Scroll state changes are not used.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Removes the scroll listener from this list.
     */
    public void reset(){
        setOnScrollListener(null);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener bottomReachedListener) {
        this.bottomReachedListener = bottomReachedListener;
    }

}
