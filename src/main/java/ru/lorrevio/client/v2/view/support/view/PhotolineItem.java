/*
 * Icon item for a photo strip. It supplies its own layout, icon size and side padding, loads a
 * photo from a Photo model or a url with Glide, and marks selection with a separate select image.
 * Unlike PhotoItem, its theme selector goes on the container background rather than the
 * foreground.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.v6.Photo;
import ru.lorrevio.client.util.MambaUiUtils;

public class PhotolineItem extends IconItem {

    public PhotolineItem(Context context) {
        this(context, null);
    }

    public PhotolineItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotolineItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Drawable fgr =
                MambaUiUtils.getAttributeDrawable(getContext(), R.attr.refBackgroundSelectorColor);
        if (fgr != null) {
            mContainer.setBackground(fgr);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.photoline_view_item;
    }

    @Override
    public int getDefaultIconSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.photoline_material_icon_size);
    }

    @Override
    public int getDefaultSidePadding(Context context) {
        return context.getResources()
                .getDimensionPixelSize(R.dimen.photoline_material_icon_side_padding);
    }

    public void setPhoto(@NonNull Photo photo) {
        // Only the square variant of the photo's url is used.
        String url = photo.getSquarePhotoUrl();
        setPhoto(url);
    }

    public void setPhoto(String url) {
        // Progress is shown before every load, with no empty-url check in this method;
        // mProgressListener receives the request's outcome.
        showProgress();
        Glide.with(getContext())
                .load(url)
                .listener(mProgressListener)
                .into(mImageView);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // The select image is looked up on each call and hidden with GONE when the item is not
        // selected.
        super.setSelected(isSelected);
        ((ImageView) mRootView.findViewById(R.id.select))
                .setVisibility(isSelected ? VISIBLE : GONE);
    }
}
