/*
 * Makes its child follow the Y of a sibling AppBarLayout and reports that position through an
 * optional callback. On each change the callback gets the offset, then onCollapsed when the offset
 * reaches the bar height or onExpanded when it is zero.
 */
package ru.lorrevio.client.v2.view.support.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import ru.lorrevio.client.util.LogHelper;

public class AppBarLayoutBehavior extends CoordinatorLayout.Behavior<View> {

    public static final String TAG = AppBarLayoutBehavior.class.getSimpleName();
    public OnScrollBehaviorCallback callback;

    /**
     * With this XML constructor the callback stays null until setOnScrollBehaviorCallback is
     * called; until then only the Y is copied.
     */
    public AppBarLayoutBehavior(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public AppBarLayoutBehavior(OnScrollBehaviorCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency){
        return (dependency instanceof AppBarLayout);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency){
        float offset = dependency.getY();
        LogHelper.v(TAG,"AppBar Y: " + offset);
        child.setY(offset);
        if (callback != null) {
            callback.onVerticalScroll(offset);
            // The sign is ignored. With a 200 px bar, a Y of -200 counts as collapsed and |Y| up
            // to 0.00001 counts as expanded; anything between fires only onVerticalScroll.
            if (Math.abs(offset) >= dependency.getHeight()) {
                callback.onCollapsed();
            } else if (Math.abs(offset) <= 0.00001f) {
                callback.onExpanded();
            }
        }
        return true;
    }

    public void setOnScrollBehaviorCallback(OnScrollBehaviorCallback callback) {
        this.callback = callback;
    }

    public interface OnScrollBehaviorCallback {
        void onVerticalScroll(float offset);
        void onExpanded();
        void onCollapsed();
    }
}
