/*
 * Tracks how far an AppBarLayout has collapsed and hands that value to subclass hooks as
 * CoordinatorLayout reports changes to the view it depends on. The first change from an
 * AppBarLayout runs initialize once, which stores the bar before calling
 * beforeInitializationFinished. After that, every such change recomputes scrollingProgress and
 * passes it to updateLayoutByScrollingProgress.
 */
package ru.lorrevio.client.v2.view.products;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class BaseScrollingBehavior extends AppBarLayout.ScrollingViewBehavior {

    public float scrollingProgress;

    public AppBarLayout appBarLayout;

    public boolean initialized;

    public BaseScrollingBehavior(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unused")
    public BaseScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives 1 when the bar is fully expanded and 0 when fully collapsed. With height 300 and total
     * scroll range 200, bottom 300 gives 1 - 0/200 = 1, bottom 200 gives 0.5 and bottom 100 gives
     * 0. Needs appBarLayout, which initialize sets before the first call.
     */
    public final float calculateScrollingProgress() {
        return 1f - (float)(appBarLayout.getHeight() - appBarLayout.getBottom()) / appBarLayout.getTotalScrollRange();
    }

    public void updateLayoutByScrollingProgress(float progress) {

    }

    public void beforeInitializationFinished(CoordinatorLayout parrent, View child, View dependency) {

    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parrent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {

            if (!isInitialized()) {
                initialize(parrent, child, dependency);
            }

            scrollingProgress = calculateScrollingProgress();

            updateLayoutByScrollingProgress(scrollingProgress);
        }

        return true;
    }

    public float getScrollingProgress() {
        return scrollingProgress;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public final void initialize(CoordinatorLayout parrent, View child, View dependency) {

        // Подготовка
        appBarLayout = (AppBarLayout)dependency;

        // Пользовательские действия
        beforeInitializationFinished(parrent, child, dependency);

        // Инициализация завершена
        initialized = true;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }
}
