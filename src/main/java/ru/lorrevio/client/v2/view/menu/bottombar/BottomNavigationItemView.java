/*
 * Builds one bottom-bar tab in two modes chosen by a styled attribute. In plain mode a 39 dp icon
 * sits in a FrameLayout next to a 6 dp notification dot, hidden until showNotification. In
 * animated mode a 42 dp icon is drawn as the ImageView's background and the title always stays
 * hidden. A notification there switches to the selected artwork, optionally after playing an
 * AnimationDrawable. Selection, notification state and colors all flow into updateIcon and
 * updateTitleColor, which take their artwork from getIconDrawable.
 */
package ru.lorrevio.client.v2.view.menu.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import ru.lorrevio.client.R;

public class BottomNavigationItemView extends LinearLayout {

    /**
     * -1 when the attribute is missing, and updateIcon then draws nothing.
     */
    @DrawableRes public int iconRes;
    @Nullable public ImageView badgeView;
    @NonNull public ImageView iconView;
    @NonNull public TextView titleView;
    public String title;
    public int selectedColor = Color.LTGRAY;
    public int unselectedColor = Color.LTGRAY;
    public int notificationColor = Color.RED;
    /**
     * Set while an animated-mode notification shows; getIconDrawable treats it like selection, and
     * setSelected clears it.
     */
    public boolean notificationShown;
    public final boolean iconAnimated;
    public final boolean badgeEnabled;
    public float titleSize;

    public BottomNavigationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationItemView, 0, 0);

        // Attributes are read by index in the order icon, animated flag, badge flag, title, title
        // size.
        iconRes = a.getResourceId(0, -1);
        iconAnimated = a.getBoolean(1, false);
        // The title size is read only when a title is given; otherwise title stays null and
        // titleSize stays 0.
        if (a.hasValue(3)) {
            title = a.getString(3);
            // getDimension yields pixels, with 10 px as the fallback, which is why createTitleView
            // sets it with COMPLEX_UNIT_PX.
            titleSize = a.getDimension(4, 10);
        }
        badgeEnabled = a.getBoolean(2, false);

        a.recycle();

        // Views are built only after every attribute is read, since createIconViews branches on
        // iconAnimated and draws iconRes.
        initViews();
    }

    /**
     * If the resource loaded as background is an AnimationDrawable it is started and later swapped
     * for static artwork; any other drawable simply stays.
     */
    public final void startIconAnimation() {
        iconView.setBackgroundResource(iconRes);
        Drawable notificationIco = iconView.getBackground();
        if (notificationIco instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = (AnimationDrawable) notificationIco;
            frameAnimation.start();
            resetIconAfterAnimation(frameAnimation);
        }
    }

    /**
     * Checks every 310 ms on a Handler of the calling thread; once the last frame is current it
     * sets getIconDrawable's artwork as background, otherwise it posts another check.
     */
    public final void resetIconAfterAnimation(final AnimationDrawable frameAnimation) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (frameAnimation.getCurrent() == frameAnimation.getFrame(frameAnimation.getNumberOfFrames() - 1)) {
                    ViewCompat.setBackground(iconView, getIconDrawable(iconRes));
                } else {
                    resetIconAfterAnimation(frameAnimation);
                }
            }
        }, 310);
    }

    /**
     * Round dot in notificationColor, used by setNotificationColor as the badge image.
     */
    @NonNull
    public final GradientDrawable createNotificationDot() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(notificationColor);
        return shape;
    }

    /**
     * Picks the selected variant while the item is selected or notificationShown is set, else the
     * normal one; the messages icon with notificationShown true yields its _selected drawable.
     * mutate() keeps later changes from reaching other users of the resource. Any other resource
     * gives null.
     */
    public final Drawable getIconDrawable(@DrawableRes int iconRes) {
        switch (iconRes) {
            case R.drawable.universal_ic_dating_bottom_menu:
                return isSelected() || notificationShown ? ContextCompat.getDrawable(getContext(),
                                            R.drawable.universal_ic_dating_bottom_menu_selected).mutate()
                                : ContextCompat.getDrawable(getContext(),
                                            R.drawable.universal_ic_dating_bottom_menu).mutate();
            case R.drawable.universal_ic_messages_bottom_menu:
                return isSelected() || notificationShown ? ContextCompat.getDrawable(getContext(),
                                            R.drawable.universal_ic_messages_bottom_menu_selected).mutate()
                                : ContextCompat.getDrawable(getContext(),
                                            R.drawable.universal_ic_messages_bottom_menu).mutate();
            case R.drawable.universal_ic_vivacity_bottom_menu:
                return isSelected() || notificationShown ? ContextCompat.getDrawable(getContext(),
                                            R.drawable.universal_ic_vivacity_bottom_menu_selected).mutate()
                                : ContextCompat.getDrawable(getContext(),
                                            R.drawable.universal_ic_vivacity_bottom_menu).mutate();
            case R.drawable.universal_ic_account_bottom_menu:
                return isSelected() || notificationShown ? ContextCompat.getDrawable(getContext(),
                                            R.drawable.universal_ic_account_bottom_menu_selected).mutate()
                                : ContextCompat.getDrawable(getContext(),
                                            R.drawable.universal_ic_account_bottom_menu).mutate();
            default:
                return null;
        }
    }

    /**
     * Animated mode drops the flag and redraws, which keeps the selected artwork if the item is
     * selected; plain mode hides the dot.
     */
    public void hideNotification() {
        if (isIconAnimated()) {
            notificationShown = false;
            ViewCompat.setBackground(iconView, getIconDrawable(iconRes));
        } else {
            hideBadge();
        }
    }

    /**
     * Animated mode sets the flag, then plays the animation or draws the selected artwork
     * directly; plain mode shows the dot.
     */
    public void showNotification(boolean withAnimation) {
        if (isIconAnimated()) {
            notificationShown = true;

            if (withAnimation) {
                startIconAnimation();
            } else {
                ViewCompat.setBackground(iconView, getIconDrawable(iconRes));
            }
        } else {
            showBadgeView();
        }
    }

    public final void hideBadge() {
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        createIconViews();
        createTitleView();
    }

    public final void createIconViews() {
        if (!isIconAnimated()) {
            FrameLayout container = new FrameLayout(getContext());
            container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            iconView = new ImageView(getContext());
            final int iconSize = ViewDimensUtil.dpToPx(getContext(), 39.0f);
            final int badgeSize = ViewDimensUtil.dpToPx(getContext(), 6.0f);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.CENTER_VERTICAL;
            iconView.setLayoutParams(iconParams);
            // Padding uses the dot size on the sides and half of it on top, 6 dp and 3 dp.
            iconView.setPadding(badgeSize, badgeSize / 2, badgeSize, 0);
            badgeView = new ImageView(getContext());
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(badgeSize, badgeSize);
            badgeParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            // With CENTER_VERTICAL gravity the bottom margin lifts the dot by a third of the icon
            // size, 13 dp for the 39 dp icon.
            badgeParams.setMargins(0, 0, 0, iconSize / 3);
            badgeView.setLayoutParams(badgeParams);
            // The dot starts hidden and gets an image only in setNotificationColor.
            badgeView.setVisibility(GONE);
            container.addView(iconView);
            container.addView(badgeView);
            addView(container);
        } else {
            iconView = new ImageView(getContext());
            final int iconSize = ViewDimensUtil.dpToPx(getContext(), 42.0f);
            LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
            iconView.setLayoutParams(iconParams);
            addView(iconView);
        }
        setIconRes(iconRes);
    }

    public final void createTitleView() {
        titleView = new TextView(getContext());
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(textParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        addView(titleView);
        setTitle(title);
    }

    /**
     * Redraws only when the new color belongs to the current state; setUnselectedColor mirrors
     * this for the unselected state.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        if (isSelected()) {
            updateIcon();
            updateTitleColor();
        }
    }

    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
        if (!isSelected()) {
            updateIcon();
            updateTitleColor();
        }
    }

    /**
     * In animated mode there is no badgeView, so only the color is stored.
     */
    public void setNotificationColor(int notificationColor) {
        this.notificationColor = notificationColor;
        if (badgeView != null) {
            badgeView.setImageDrawable(createNotificationDot());
        }
    }

    public final void showBadgeView() {
        if (badgeView != null) {
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animated mode draws through the background, plain mode through the image drawable.
     */
    public final void updateIcon() {
        if (iconRes != -1) {
            if (isIconAnimated()) {
                updateIconBackground();
            } else {
                iconView.setImageDrawable(getIconDrawable(iconRes));
            }
        }
    }

    /**
     * Each time an animated item is selected its animation plays again.
     */
    public final void updateIconBackground() {
        if (isSelected()) {
            startIconAnimation();
        } else {
            ViewCompat.setBackground(iconView, getIconDrawable(iconRes));
        }
    }

    /**
     * A null or empty title keeps its current color.
     */
    public final void updateTitleColor() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setTextColor(isSelected() ? selectedColor : unselectedColor);
        }
    }

    public void setIconRes(@DrawableRes final int iconRes) {
        this.iconRes = iconRes;
        updateIcon();
    }

    /**
     * notificationShown is cleared after the redraw, so the artwork chosen in this call still
     * counts a pending notification.
     */
    @Override
    public void setSelected(final boolean selected) {
        super.setSelected(selected);
        updateIcon();
        updateTitleColor();
        notificationShown = false;
    }

    public void setTitle(@NonNull String title) {
        // Animated items never show a title, even when one is set.
        if (TextUtils.isEmpty(title) || isIconAnimated()) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        updateTitleColor();
    }

    public boolean isIconAnimated() {
        return iconAnimated;
    }
}
