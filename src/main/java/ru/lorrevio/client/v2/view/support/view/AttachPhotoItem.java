/*
 * A variant of IconItem for attached photos, with its own layout, a container background taken
 * from the theme, an optional delete button, and a photo loaded from a URL with Glide.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;

public class AttachPhotoItem extends IconItem{

    /**
     * The theme drawable replaces the container background only when the attribute resolves to a
     * drawable. A null result keeps the existing background.
     */
    public AttachPhotoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //override background
        Drawable background = MambaUiUtils.getAttributeDrawable(getContext(), R.attr.refBackgroundSelectorColor);
        if (background != null) {
            mContainer.setBackground(background);
        }
    }

    public AttachPhotoItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachPhotoItem(Context context) {
        this(context, null, 0);
    }

    @Override @LayoutRes
    public int getLayoutId() {
        return R.layout.attach_image_view_item;
    }

    /**
     * Each call looks up the button, makes it visible and attaches the listener together, so
     * calling this is what shows the delete button.
     */
    public void setDeleteClickListener(View.OnClickListener listener) {
        ImageButton deleteButton = (ImageButton) mRootView.findViewById(R.id.btn_delete);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(listener);
    }

    /**
     * A null or empty URL calls showStub. Otherwise showProgress is called, and Glide loads the
     * photo resized to mIconSize on both sides, reporting to mProgressListener.
     */
    public void setPhoto(@Nullable String photoUrl) {
        if(TextUtils.isEmpty(photoUrl)){
            showStub();
        } else {
            showProgress();
            Glide.with(getContext())
                .load(photoUrl)
                .override(mIconSize, mIconSize)
                .listener(mProgressListener)
                .into(mImageView);
        }
    }
}
