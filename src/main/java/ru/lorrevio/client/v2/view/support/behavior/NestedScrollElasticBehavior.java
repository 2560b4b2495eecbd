/*
 * Adds snapping to the scrolling behaviour of its base class. It notes whether a vertical nested
 * scroll has actually moved, and on an ACTION_UP generic motion event it animates the app bar open
 * or closed depending on the base class's scrolling progress. onGenericMotion runs only if this
 * object is set as some view's OnGenericMotionListener.
 */
package ru.lorrevio.client.v2.view.support.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.products.BaseScrollingBehavior;

public class NestedScrollElasticBehavior extends BaseScrollingBehavior implements View.OnGenericMotionListener {

    public NestedScrollView nestedScrollView;
    public boolean hasScrolled;

    public NestedScrollElasticBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollElasticBehavior(Context context) {
        super(context);
    }

    @Override
    public void beforeInitializationFinished(CoordinatorLayout parent, View child, View dependency) {
        super.beforeInitializationFinished(parent, child, dependency);
        // The view is looked up by id after base initialization; onGenericMotion snaps only when
        // it was found.
        nestedScrollView = (NestedScrollView) parent.findViewById(R.id.nested_scroll_view);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only scrolls whose axes are exactly vertical are accepted; a combined axis value is
        // refused.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // hasScrolled latches: once any non-zero dy arrives it stays true until onGenericMotion
        // resets it.
        if (!hasScrolled) {
            hasScrolled = Math.abs(dy) > 0;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {

        // Progress exactly 1 is skipped, and hasScrolled is reset only inside this branch. Above
        // 0.5 the bar expands, at or below 0.5 it collapses, with animation. Returning false
        // leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_UP && getScrollingProgress() != 1f && hasScrolled) {
            if (nestedScrollView != null) {
                getAppBarLayout().setExpanded(getScrollingProgress() > 0.5, true);
            }
            hasScrolled = false;
        }
        return false;
    }
}
