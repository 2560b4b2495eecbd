/*
 * Shows a photo-style icon item with a text label. It reuses PhotoItem's image loading and
 * overrides the layout, default icon size and side padding it is built from; the label view is
 * looked up during init and is then filled through either setTextLabel overload.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.StringRes;

import ru.lorrevio.client.R;

public class LabelPhotoItem extends PhotoItem {

    public TextView label;

    public LabelPhotoItem(Context context) {
        this(context, null);
    }

    public LabelPhotoItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelPhotoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getDefaultIconSize(Context context) {
        // The icon size comes from the menu icon dimension, converted to whole pixels.
        return context.getResources().getDimensionPixelSize(R.dimen.menu_icon_size);
    }

    @Override
    public int getDefaultSidePadding(Context context) {
        return 0;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // label stays unset until this lookup runs, so both setTextLabel overloads depend on init
        // having been called first.
        label = (TextView)mRootView.findViewById(R.id.tv_label);
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_label_photo_item;
    }

    public void setTextLabel(@StringRes int msgId) {
        label.setText(msgId);
    }

    public void setTextLabel(String text) {
        label.setText(text);
    }

}
