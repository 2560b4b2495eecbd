/*
 * A PhotoItem that only changes the layout: getLayoutId returns user_icon_item, and the three
 * constructors pass their arguments to PhotoItem unchanged.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.util.AttributeSet;

import ru.lorrevio.client.R;

/**
 * A custom view used by photo icon items.
 *
 */
public class UserPhotoItem extends PhotoItem {

    public UserPhotoItem(Context context) {
        super(context);
    }

    public UserPhotoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserPhotoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_icon_item;
    }
}
