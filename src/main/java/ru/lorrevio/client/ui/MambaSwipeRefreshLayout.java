/*
 * A pull-to-refresh container whose "can the child scroll up" test can be pointed at any chosen
 * view instead of the default child. When that view is a VerticalViewPager, the refresh gesture is
 * allowed only while its first page is showing.
 */
package ru.lorrevio.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.lorrevio.client.ui.widget.rating.VerticalViewPager;

public class MambaSwipeRefreshLayout extends SwipeRefreshLayout {

    public MambaSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MambaSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null means the parent class's own check is used. It can be set directly or through
     * setMyScrollableView.
     */
    public View scrollableView = null;

    @Override
    public boolean canChildScrollUp() {
        if (scrollableView == null) {
            return super.canChildScrollUp();
        }

        if (scrollableView instanceof VerticalViewPager) {
            // Проверяем, активирована ли первая страница
            return ((VerticalViewPager) scrollableView).getCurrentItem() != 0;
        } else {
            // Direction -1 asks whether the view can still scroll toward its top; true blocks the
            // refresh gesture.
            return ViewCompat.canScrollVertically(scrollableView, -1);
        }
    }

    public void setMyScrollableView(View scrollableView) {
        this.scrollableView = scrollableView;
    }

    public interface OnChildScrollUpListener {
        public boolean canChildScrollUp();
    }
}
