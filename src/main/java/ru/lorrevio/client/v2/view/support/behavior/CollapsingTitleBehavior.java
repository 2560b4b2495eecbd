/*
 * Slides a child vertically in step with a sibling AppBarLayout, between Y 0 when the bar has
 * scrolled down to its toolbar and endOffset when the bar is fully expanded. Sizes are measured
 * once, on the first dependent-view change, from the bar, its toolbar and the child. Each later
 * change maps the bar's bottom edge linearly into that range.
 */
package ru.lorrevio.client.v2.view.support.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import ru.lorrevio.client.R;

public class CollapsingTitleBehavior extends CoordinatorLayout.Behavior<View> {

    public float startOffset;
    public float offsetDelta;
    public float endOffset;
    public float scrollRange;

    public float fabTopOffset;
    public float fabBottomOffset;

    public AppBarLayout appBarLayout;

    public int statusBarHeight;

    /**
     * Of the values read here, only fabBottomOffset is used later, through initLayout.
     */
    public CollapsingTitleBehavior(Context context, AttributeSet attrs) {
        statusBarHeight = getStatusBarHeight(context);
        fabTopOffset = context.getResources().getDimensionPixelSize(R.dimen.buy_coins_fab_top_offset);
        fabBottomOffset = context.getResources().getDimensionPixelSize(R.dimen.buy_coins_fab_bottom_offset);
    }


    /* Инициализация */
    public final void initLayout(AppBarLayout appBarLayout, View titleCoinsTv) {

        final int toolbarHeight = appBarLayout.findViewById(com.wamba.client.R.id.toolbar).getHeight();
        final int appbarHeight = appBarLayout.getHeight();

        // endOffset places the child's bottom fabBottomOffset above the bar's bottom edge.
        // scrollRange is how far that edge travels before only the toolbar height remains.
        endOffset = appbarHeight - titleCoinsTv.getHeight() - fabBottomOffset;
        scrollRange = appbarHeight - toolbarHeight;

        startOffset = 0;

        /* Посчитаем значения, чтобы рассчитать позиции в промежутки от 0.0f до 1.0f
        (то есть точки, в которых мы находимся в процессе анимации */
        offsetDelta = endOffset - startOffset;

        this.appBarLayout = appBarLayout;
    }

    public int getStatusBarHeight(Context context)
    {
        int statusBarHeight = 0;
        // Looks up the platform status bar dimension by name. getIdentifier returns 0 when it is
        // absent, so the height then stays 0.
        int res = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (res > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(res);
        }
        return statusBarHeight;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        AppBarLayout appBarLayout = (AppBarLayout) dependency;
        // appBarLayout is null only before the first call, so measurement happens once and is not
        // redone if sizes change later.
        if (this.appBarLayout == null) {
            initLayout(appBarLayout, child);
        }

        final int toolbarTop = appBarLayout.getBottom();
        final int appbarHeight = appBarLayout.getHeight();
        // The ratio is 1 with the bar fully expanded and 0 once its bottom has moved up by
        // scrollRange. Example: bar 400, toolbar 100, child 50 and fabBottomOffset 20 give
        // endOffset 330 and scrollRange 300; a bottom of 250 gives 1 - 150/300 = 0.5 and Y = 165.
        final float collapsedRatio = 1f - (appbarHeight - toolbarTop) / scrollRange;

        final float translateYAmount = Math.round(startOffset + offsetDelta * collapsedRatio);

        child.setY(translateYAmount);

        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {

        return dependency instanceof AppBarLayout;
    }

}
