/*
 * Icon item that loads a remote photo into the inherited image view with Glide, either as is or
 * through a circle transformation. An empty or null url skips loading and shows the stub.
 * Otherwise progress is shown, and the shared progress listener takes over when the request
 * finishes. The one-argument and circle helpers both lead into setPhoto(url, isCircle).
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.support.utility.ImageTransform;

public class PhotoItem extends IconItem {

    public PhotoItem(Context context) {
        this(context, null);
    }

    public PhotoItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The foreground selector is read from a theme attribute and applied only when the theme
        // resolves it.
        Drawable fgr = MambaUiUtils.getAttributeDrawable(context, R.attr.refProfileForegroundSelectorColor);
        if (fgr != null) {
            mContainer.setForeground(fgr);
        }
    }

    public void setPhoto(@Nullable String url) {
        setPhoto(url, false);
    }

    public void setPhoto(@Nullable String url, boolean isCircle) {
        if (TextUtils.isEmpty(url)) {
            showStub();
        } else {
            showProgress();
            if (isCircle) {
                // Both branches request a square of mIconSize pixels and cache the source data on
                // disk; only this branch adds the bitmap transformation.
                Glide.with(getContext())
                        .load(url)
                        .override(mIconSize, mIconSize)
                        .listener(mProgressListener)
                        .bitmapTransform(ImageTransform.create(getContext(), 1))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(mImageView);
            } else {
                Glide.with(getContext())
                        .load(url)
                        .override(mIconSize, mIconSize)
                        .listener(mProgressListener)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(mImageView);
            }
        }
    }

    public void setPhotoIntoCircle(@Nullable String url) {
        setPhoto(url, true);
    }
}
