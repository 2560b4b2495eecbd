/*
 * An IconItem that loads a gift picture with Glide. setGift builds an image address from the
 * gift's image name, shows progress and loads the image into the icon view at a square size taken
 * from a dimension resource.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gift;
import ru.lorrevio.client.util.MambaUiUtils;

public class GiftItem extends IconItem {

    public GiftItem(Context context) {
        this(context, null);
    }

    public GiftItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The theme attribute may not resolve to a drawable, in which case the existing background
        // is kept.
        Drawable drawable = MambaUiUtils.getAttributeDrawable(getContext(), R.attr.refBackgroundSelectorColor);

        if (drawable != null) {
            mContainer.setBackground(drawable);
        }
    }

    public void setGift(@NonNull Gift gift) {
        Resources resources = getContext().getResources();
        int giftSize = resources.getDimensionPixelSize(R.dimen.profile_material_icon_size);
        // Only gift.imageName varies in the address, and it is inserted as is.
        final String url = String.format("http://images.gifts-cdn.example/images/upload/gifts/120/%s.png", gift.imageName);

        // Progress is shown before the request starts; mProgressListener receives the load result.
        showProgress();
        Glide.with(getContext()).load(url)
                .override(giftSize, giftSize)
                .listener(mProgressListener)
                .into(mImageView);
    }
}
