/*
 * Positions a title view against a sibling AppBarLayout as the bar scrolls, with separate paths
 * for tablets and phones. The app bar height is cached per orientation in static fields shared by
 * all instances. The title geometry is measured once, on the first dependent-view change; after
 * that, each change maps the bar's collapse ratio to a Y for the title. On tablets the title is
 * also hidden while the bar is close to toolbar height.
 */
package ru.lorrevio.client.v2.view.support.behavior;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.support.utility.WindowUtility;

public class ContentCollapsingTitleBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * These fields are static and each is set only once, starting from -1, so the first recorded
     * heights hold for every instance for the life of the process. portraitAppBarHeight is filled
     * while in landscape, and landscapeAppBarHeight while in portrait.
     */
    public static int portraitAppBarHeight = -1;
    public static int landscapeAppBarHeight = -1;

    public boolean initialized = false;

    public int scrollDistance;
    public int midpoint;
    public int collapsedOffset;

    public int collapsedY;

    public int statusBarHeight;

    public int portraitTitleHeight;
    public int landscapeTitleHeight;

    public int toolbarHeight;
    public int smallToolbarDifference;

    public ContentCollapsingTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusBarHeight = WindowUtility.getStatusBarHeight(context.getResources());

        // Tablets use a separate title height per orientation; phones use one padding value for
        // both.
        if(MambaApplication.isTablet()) {

            landscapeTitleHeight = context.getResources().getDimensionPixelSize(R.dimen.toolbar_content_text_title_and_desc_height_land);
            portraitTitleHeight = context.getResources().getDimensionPixelSize(R.dimen.toolbar_content_text_title_and_desc_height_port);
        } else {

            portraitTitleHeight = landscapeTitleHeight = context.getResources().getDimensionPixelSize(R.dimen.text_padding_bottom);
        }

        smallToolbarDifference = context.getResources().getDimensionPixelSize(R.dimen.small_toolbar_difference);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        int orientation = getOrientation(parent.getContext());

        AppBarLayout appBarLayout = (AppBarLayout) dependency;

        // These caching steps run before appbarHeight is chosen, so the field it reads is set by
        // then. In portrait it reads landscapeAppBarHeight and in landscape portraitAppBarHeight,
        // each holding the height first seen in that same orientation.
        if (portraitAppBarHeight < 0 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portraitAppBarHeight = appBarLayout.getHeight();
        }

        if (landscapeAppBarHeight < 0 && orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscapeAppBarHeight = appBarLayout.getHeight();
        }


        final int toolbarTop = appBarLayout.getBottom();
        final int appbarHeight = orientation == Configuration.ORIENTATION_PORTRAIT ? landscapeAppBarHeight : portraitAppBarHeight;
        final int paddingValue = orientation == Configuration.ORIENTATION_PORTRAIT ? portraitTitleHeight : landscapeTitleHeight;

        // Only the orientation at the first call counts; a later rotation does not recompute
        // midpoint, collapsedY, scrollDistance or collapsedOffset in this instance. Example:
        // appbarHeight 400, toolbar 100, title 60 and padding 20 give midpoint 40, collapsedY 320,
        // scrollDistance 300 and collapsedOffset 220.
        if (!initialized) {
            initialized = true;

            final int appBarLayoutHeight = appBarLayout.getHeight();
            final int titleViewHeight = child.getHeight();
            toolbarHeight = appBarLayout.findViewById(com.wamba.client.R.id.toolbar).getHeight();

            // Промежуток
            midpoint = (titleViewHeight + paddingValue) >> 1;

            // Расстояние до которого уезжает заголовок
            collapsedY = appbarHeight - titleViewHeight - paddingValue;
            // Расстояние, которое преодолеет appbarLayout до сворачивания тулбара
            scrollDistance = appBarLayoutHeight - toolbarHeight;
            // Расстояние до которого уезжает назад заголовок
            collapsedOffset = collapsedY - toolbarHeight;
            // Установим позицию заголовка вверх
            child.setY(collapsedY);
        }

        // Обработаем случай, когда TitleView опускается под адаптированный/измененный ToolbarView.
        // В этом случае позиция изменится, а высота нет, следовательно, скрываем title view
        if (MambaApplication.isTablet()) {
            // The title is hidden only when the bar is below its full height and its bottom is
            // within smallToolbarDifference of the toolbar height, that is, almost fully
            // collapsed.
            if (toolbarTop < appbarHeight && Math.abs(toolbarTop - toolbarHeight) <= smallToolbarDifference) {
                child.setVisibility(View.INVISIBLE);
            } else {
                child.setVisibility(View.VISIBLE);
            }
        }

        // The ratio is 0 with the bar fully expanded and 1 once its bottom has moved up by
        // scrollDistance. The cast keeps the division in floating point.
        float collapsRatio = (float)(appBarLayout.getHeight() - toolbarTop) / scrollDistance;

        // На планшете заголовок уезжает вверх на collapsedOffset + midpoint, а на телефоне просто уезжает вверх
        if (MambaApplication.isTablet()) {
            // With the example numbers, ratio 0.5 gives Y 320 - 130 = 190 on a tablet and 160 on a
            // phone; ratio 1 gives 60 and 0.
            int translateYAmount = Math.round((collapsedOffset + midpoint) * collapsRatio);
            child.setY(collapsedY - translateYAmount);
        } else {
            child.setY(Math.round((1f - collapsRatio) * collapsedY));
        }

        return true;
    }

    public final int getOrientation(Context context){
        return context.getResources().getConfiguration().orientation;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof  AppBarLayout;
    }
}
