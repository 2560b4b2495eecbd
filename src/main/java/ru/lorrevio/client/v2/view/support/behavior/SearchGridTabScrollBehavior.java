/*
 * Scales its child's top padding with the height of a sibling TabLayout. The first dependent-view
 * change records the tab height and the child's four paddings as a baseline. Every later change
 * sets the top padding to the baseline top padding times the ratio of current to baseline tab
 * height, keeping the other paddings.
 */
package ru.lorrevio.client.v2.view.support.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.tabs.TabLayout;

public class SearchGridTabScrollBehavior extends CoordinatorLayout.Behavior<View> {

    public int tabLayoutHeight;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public boolean initialized = false;

    public SearchGridTabScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        if (!initialized) {
            initialized = true;
            tabLayoutHeight = dependency.getHeight();
            paddingLeft = child.getPaddingLeft();
            paddingTop = child.getPaddingTop();
            paddingRight = child.getPaddingRight();
            paddingBottom = child.getPaddingBottom();

            // Returns false on the baseline call because nothing was changed yet.
            return false;
        }

        // Example: a baseline tab of 48 and top padding of 24, with the tab now 24, give 24 / 48 ×
        // 24 = 12, truncated by the cast.
        int translateYAmount = (int) (dependency.getHeight() / (float) tabLayoutHeight * paddingTop);
        child.setPadding(paddingLeft, translateYAmount, paddingRight, paddingBottom);

        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof TabLayout;
    }

}
