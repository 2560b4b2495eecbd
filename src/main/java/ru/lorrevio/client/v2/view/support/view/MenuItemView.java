package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * A menu tab with an icon, which a badge can be put over. It remembers its place among the tabs,
 * so it can go back there after being wrapped with the badge.
 */
public class MenuItemView extends FrameLayout {

    public final ImageView iconView;
    public int indexInTabContainer;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public View getIconView() {
        return iconView;
    }

    public int getIndexInTabContainer() {
        return indexInTabContainer;
    }

    public void setIndexInTabContainer(int index) {
        indexInTabContainer = index;
    }
}
