/*
 * Moves a button between two Y positions as the base class's scrolling progress changes, and keeps
 * a scrollable content view tied to the button's bottom edge. The range is worked out once, when
 * base initialization finishes, from the app bar height, its total scroll range and two dimension
 * offsets. Each progress update then interpolates linearly.
 */
package ru.lorrevio.client.v2.view.support.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import ru.lorrevio.client.R;

public class ShowcasesButtonBehavior extends NestedScrollElasticBehavior {

    public float startY;
    public float yRange;
    public Button button;
    public float topOffset;
    public float bottomOffset;
    public View scrollableContent;

    public ShowcasesButtonBehavior(Context context) {
        this(context, null);
    }

    public ShowcasesButtonBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        topOffset = context.getResources().getDimensionPixelSize(R.dimen.buy_coins_fab_top_offset);
        bottomOffset = context.getResources().getDimensionPixelSize(R.dimen.buy_coins_fab_bottom_offset);
    }

    @Override
    public void beforeInitializationFinished(CoordinatorLayout parent, View child, View dependency) {
        super.beforeInitializationFinished(parent, child, dependency);
        // The child is cast to Button, so this behavior needs a Button child.
        button = (Button) child;
        scrollableContent = parent.findViewById(R.id.scrollable_content);
        AppBarLayout appBarLayout = getAppBarLayout();

        int height = appBarLayout.getHeight();
        // Example: bar 500, scroll range 400, topOffset 16, button 48 and bottomOffset 24 give
        // startY 116 and yRange 312. Progress 0.5 then puts the button at 272, and progress 1 at
        // 428.
        startY = height - appBarLayout.getTotalScrollRange() + topOffset;
        yRange = height - button.getHeight() - bottomOffset - startY;
    }

    @Override
    public void updateLayoutByScrollingProgress(float progress) {
        super.updateLayoutByScrollingProgress(progress);
        float y = Math.round(startY + yRange * progress);
        button.setY(y);

        float bottomY = y + button.getHeight();
        // The content is offset by the button's bottom minus the bar's bottom. While the button is
        // GONE the content is left where it is.
        if (button.getVisibility() != View.GONE) {
            scrollableContent.setY(bottomY - getAppBarLayout().getBottom());
        }
    }
}
