/*
 * Icon item for promo graphics that uses its own layout and shows a local drawable resource
 * instead of a loaded photo.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import ru.lorrevio.client.R;

public class PromoItem extends IconItem {

    public PromoItem(Context context) {
        this(context, null);
    }

    public PromoItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.promo_icon_item;
    }

    public void setImage(@DrawableRes int drawableId) {
        showContent();
        Drawable bg = getContext().getResources().getDrawable(drawableId);
        // The drawable becomes the image view's background rather than its image, and is set after
        // the content state is shown.
        mImageView.setBackground(bg);
    }
}
