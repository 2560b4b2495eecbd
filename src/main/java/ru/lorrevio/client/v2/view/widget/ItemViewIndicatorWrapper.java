/*
 * Wraps a menu item's icon in a frame with a small indicator dot and installs itself as the item's
 * action view. The constructor inflates the layout into this frame and finds both children before
 * init runs. A click on the frame is passed to the optional listener with the original MenuItem.
 * The dot starts hidden and is tinted with the theme accent.
 */
package ru.lorrevio.client.v2.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;

public class ItemViewIndicatorWrapper extends FrameLayout {

    public final View indicator;
    public final ImageView icon;
    public OnMenuItemClickListener menuClickListener;

    public ItemViewIndicatorWrapper(final Context context, final MenuItem menuItem) {
        super(context);

        inflate(context, R.layout.v2_item_menu_with_indicator, this);

        icon = findViewById(R.id.item_icon);
        indicator = findViewById(R.id.item_indicator);

        init(context, menuItem);
    }

    private void init(final Context context, final MenuItem menuItem) {
        icon.setImageDrawable(menuItem.getIcon());
        // Runs after findViewById, because the tint needs the indicator view.
        applyBackgroundTint(context);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // With no listener set, clicks do nothing.
                if(menuClickListener!=null) {
                    menuClickListener.onMenuItemClick(menuItem);
                }
            }
        });

        // INVISIBLE rather than GONE keeps the dot's space, so showing it later does not shift the
        // icon.
        setIndicatorVisible(false);

        menuItem.setActionView(this);
    }

    /**
     * Set indicator background color
     *
     * @param context context used to resolve the accent color attribute
     */
    public final void applyBackgroundTint(final Context context) {
        // Wrapping and mutating give a tintable copy, so the accent tint stays on this indicator's
        // background.
        final Drawable indicatorIconBackground = DrawableCompat.wrap(indicator.getBackground()).mutate();
        final int titleTextColorId = MambaUiUtils.getAttributeColor(context, R.attr.colorAccent);
        DrawableCompat.setTint(indicatorIconBackground, titleTextColorId);
        ViewCompat.setBackground(indicator, indicatorIconBackground);
    }

    public void setIndicatorVisible(final boolean visible) {
        indicator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
    public void setMenuClickListener(OnMenuItemClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public interface OnMenuItemClickListener{
        void onMenuItemClick(MenuItem item);
    }
}
