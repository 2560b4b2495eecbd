/*
 * Extends AppBarLayout's scroll behaviour with a four-value state that decides which nested scroll
 * and fling events reach the base class. onNestedPreScroll sets the state from the bar's bottom
 * edge and the scroll direction. onNestedScroll and onNestedPreFling then route on that stored
 * state, so their results depend on the last pre-scroll. collapseThreshold is the bottom position
 * at or below which the bar counts as collapsed.
 */
package ru.lorrevio.client.v2.view.support.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.support.utility.WindowUtility;

public class SmoothAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public static final String TAG = SmoothAppBarLayoutBehavior.class.getSimpleName();

    @IntDef({0x00, 0x01, 0x02, 0x03})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    /**
     * Set in onNestedPreScroll: 0 when the bar is fully expanded, 1 when its bottom is at or below
     * collapseThreshold + 1, 2 when between these with dy at or above 0, and 3 when between with
     * dy below 0.
     */
    public int state = 0;
    public int collapseThreshold = 240;

    public SmoothAppBarLayoutBehavior() {
        super();
        LogHelper.v(TAG, "This Behavior may not work properly without Context, do not use it out of XML");
    }

    public SmoothAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(attrs != null) {
            float defaultValue = 0.0f;
            int statusBarHeight = WindowUtility.getStatusBarHeight(context.getResources());
            float actionBarHeight = context.getResources().getDimension(R.dimen.profile_action_bar_size);

            // The attribute at index 0 falls back to the action bar size, or to 240 when that
            // dimension reads -1, and the status bar height is then added; for example, 168 + 63 =
            // 231 px when the attribute is absent.
            if(actionBarHeight == -1) {
                defaultValue = 240.0f;
            } else {
                defaultValue = actionBarHeight;
            }

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmoothAppBarLayoutBehavior);
            collapseThreshold = (int) typedArray.getDimension(0, defaultValue) + statusBarHeight;
            typedArray.recycle();
        }

    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {

        // In state 2 a fling collapses the bar. Returning true in states 0 and 2 consumes the
        // fling, so the scrolling view does not fling; states 1 and 3 let it through.
        if(state == 2) {
            child.setExpanded(false);
        }

        return state == 2 || state == 0;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // super still runs, but its result is ignored, so every nested scroll on any axis is
        // accepted.
        super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {

        // skip comes from the state left by the previous call, so a call that follows state 2
        // bypasses the base class even if the state changes now.
        boolean skip = false;
        if(state == 2) {
            skip = true;
        }

        if(child.getHeight() - child.getBottom() == 0) {
            // Панель полностью развернута
            state = 0;
        } else if(child.getBottom() <= collapseThreshold + 1) {
            state = 1;
        } else if(dy >= 0) {
            state = 2;
            // The full bar height is reported as consumed and the base class is not called, so
            // neither the scrolling view nor the bar moves on this step.
            consumed[1] = child.getHeight();
            skip = true;
        } else {
            state = 3;
        }


        if(!skip) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        int[] consumed = new int[2];
        boolean skip = false;

        // For negative dyUnconsumed, the stored state decides the routing: state 0 reaches neither
        // base method, 1 reaches both, 2 only the pre-scroll, and 3 only onNestedScroll. Zero or
        // positive values always reach onNestedScroll.
        if(dyUnconsumed >= 0) {
            skip = false;
        } else {
            skip = (state == 1 || state == 3) ? false : true;

            // Example: a bar of 600 and dyUnconsumed of -30 pass dy 570 to the base pre-scroll,
            // along with a local consumed array.
            int dy = appBarLayout.getHeight() + dyUnconsumed;
            if (!(state == 0 || state == 3)) {
                super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dxConsumed, dy, consumed, type);

                consumed[1] = appBarLayout.getHeight();
            }

        }

        if(!skip) {
            super.onNestedScroll(coordinatorLayout, appBarLayout, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

}
