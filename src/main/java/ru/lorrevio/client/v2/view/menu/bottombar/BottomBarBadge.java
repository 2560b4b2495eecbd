/*
 * Shows a small round text badge on top of a MenuItemView. attachToMenuItem styles the badge, then
 * moves the item out of its parent into a new FrameLayout together with the badge. It reinserts
 * that FrameLayout at the item's tab index. After the first layout pass the badge is placed at the
 * icon's right edge and made square. detachFromMenuItem undoes the wrapping.
 */
package ru.lorrevio.client.v2.view.menu.bottombar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import ru.lorrevio.client.v2.utils.ScreenUtils;
import ru.lorrevio.client.v2.view.support.view.MenuItemView;

public class BottomBarBadge extends TextView {

    /**
     * Records the last show or hide call; alpha and scale are animated separately.
     */
    public boolean visible = false;
    public int count;

    public BottomBarBadge(Context context) {
        super(context);
    }

    public void attachToMenuItem(final MenuItemView menuItemView, int backgroundColor) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setBadgeColor(backgroundColor);
        wrapMenuItem(menuItemView);
    }

    public void setBadgeColor(int backgroundColor) {
        // One dp serves as both the circle's intrinsic size and the padding on every side, so the
        // stretched background covers the text plus a 1 dp padding ring.
        int size = ScreenUtils.dpToPixel(getContext(), 1.0f);
        ShapeDrawable bg = BadgeCircle.createCircleDrawable(size, backgroundColor);
        setPadding(size, size, size, size);
        setBadgeBackground(bg);
    }

    public final void wrapMenuItem(final MenuItemView menuItemView) {
        // The item must already sit in a ViewGroup, or the cast or removeView fails.
        final ViewGroup parent = (ViewGroup) menuItemView.getParent();
        parent.removeView(menuItemView);

        final FrameLayout badgeAndIconContainer = new FrameLayout(getContext());
        badgeAndIconContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        badgeAndIconContainer.addView(menuItemView);
        badgeAndIconContainer.addView(this);
        // Reinserted at the item's tab index so the tab order is kept; the badge is added after
        // the item, so it draws over it.
        parent.addView(badgeAndIconContainer, menuItemView.getIndexInTabContainer());

        //Listen for layout inflation.
        badgeAndIconContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //Remove layout listener
                        badgeAndIconContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The listener removes itself first, so positioning runs once, after the
                        // icon and badge have their sizes.
                        positionOverIcon(menuItemView);
                    }
                });
    }

    public void positionOverIcon(MenuItemView menuItemView) {
        final View iconView = menuItemView.getIconView();
        final ViewGroup.LayoutParams params = getLayoutParams();
        // The larger side becomes both sides so the circle stays round; 22 by 14 px becomes 22 by
        // 22.
        final int badgeSize = Math.max(getWidth(), getHeight());

        // The left edge goes to the icon's right edge, and the badge is shifted down by 10 px.
        setX(iconView.getX() + iconView.getWidth());
        setTranslationY(10);

        // Params are reset only when they differ, which avoids a needless layout request.
        if (params.width != badgeSize || params.height != badgeSize) {
            params.width = badgeSize;
            params.height = badgeSize;
            setLayoutParams(params);
        }
    }

    public void detachFromMenuItem(MenuItemView menuItemView) {
        FrameLayout badgeAndIconContainer = (FrameLayout) getParent();
        // The parent is the wrapping FrameLayout only after attachToMenuItem; the item goes back
        // to the outer parent at its tab index.
        if (badgeAndIconContainer != null) {
            badgeAndIconContainer.removeView(menuItemView);
            ViewGroup parent = (ViewGroup) badgeAndIconContainer.getParent();
            if (parent != null) {
                parent.removeView(badgeAndIconContainer);
                parent.addView(menuItemView, menuItemView.getIndexInTabContainer());
            }
        }
    }

    /**
     * Both run a 40 ms animation; hide scales to zero but keeps the view in the layout.
     */
    public void show() {
        visible = true;
        ViewCompat.animate(this).setDuration(40).alpha(1.0f).scaleX(1.0f).scaleY(1.0f).start();
    }

    public void hide() {
        visible = false;
        ViewCompat.animate(this).setDuration(40).alpha(0.0f).scaleX(0.0f).scaleY(0.0f).start();
    }

    public void setCount(int count) {
        this.count = count;
        setTextSize(10);
        setTextColor(getResources().getColor(android.R.color.white));

        // The text is capped: 150 shows "99+", 7 shows "7".
        if (count > 99) {
            setText("99+");
        }else{
            setText(String.valueOf(count));
        }
    }

    public final void setBadgeBackground(Drawable drawable) {
        setBackground(drawable);
    }
}
