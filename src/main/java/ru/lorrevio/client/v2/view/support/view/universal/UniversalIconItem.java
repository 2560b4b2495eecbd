/*
 * A composite image view that inflates a layout with five ImageViews into itself and offers
 * setters for the main icon, badge, overlay, active overlay and dot. The XML attribute read at
 * construction picks the shape transform Glide applies to the icon and badge. Type 0 gets
 * ImageTransform.create, and any other type gets rounded corners. The constructor runs init before
 * any setter can be called, since every setter uses the bound views. An empty icon URL falls back
 * to a stub drawable taken from a theme attribute.
 */
package ru.lorrevio.client.v2.view.support.view.universal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.support.utility.ImageTransform;

public class UniversalIconItem extends FrameLayout {
    /**
     * Radius handed to RoundedCornersTransformation whenever type is not 0.
     */
    public final int cornerRadius= 40;
    /**
     * Read from index 0 of the UniversalIcon styleable, defaulting to 0. Value 0 selects
     * ImageTransform.create(context, 1), and any other value selects rounded corners. A later
     * change affects only images loaded afterwards.
     */
    public int type;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.badge)
    ImageView mBadge;
    @BindView(R.id.overlay)
    ImageView mOverlay;
    @BindView(R.id.overlay_active)
    ImageView mOverlayActive;
    @BindView(R.id.dot)
    ImageView mDot;
    /**
     * Fallback for setIcon(String) when the URL is empty. It stays null in the layout editor
     * because the constructor skips loading it there.
     */
    protected Drawable mStubDrawable;
    /**
     * Glide listener used only for URL loads. Nothing in this class assigns it.
     */
    protected RequestListener<String, GlideDrawable> mProgressListener;

    public UniversalIconItem(final Context context) {
        this(context, null, 0);
    }

    public UniversalIconItem(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalIconItem(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before init, so type is already set when any setter runs. recycle
        // returns the TypedArray to the framework.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.UniversalIcon, defStyleAttr, 0);
        type = styledAttrs.getInt(0, 0);
        styledAttrs.recycle();

        init(context);

        // Skipped in layout editor preview, so mStubDrawable stays null there.
        if (!isInEditMode()) {
            mStubDrawable = MambaUiUtils.getAttributeDrawable(context, R.attr.refProfileCirclePhotoStub);
        }
    }

    public void blur() {
    }

    public void init(final Context context) {
        // Inflating with attachToRoot true adds the layout's children to this view and returns
        // this view. The bind call therefore fills the five @BindView fields from this view's own
        // hierarchy.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.universal_icon_item, this, true));
    }

    public void setStubIcon(@AttrRes int resource) {
        mStubDrawable = MambaUiUtils.getAttributeDrawable(getContext(), resource);
    }

    public void setIcon(final String urlPhoto) {
        // A null or empty URL shows the stub at once. Otherwise Glide loads asynchronously with
        // IMMEDIATE priority, caches the source data on disk and applies the type's shape
        // transform.
        if (!TextUtils.isEmpty(urlPhoto)) {
            Glide.with(getContext())
                    .load(urlPhoto)
                    .priority(Priority.IMMEDIATE)
                    .listener(mProgressListener)
                    .bitmapTransform(type == 0 ? ImageTransform.create(getContext(), 1) : new ImageTransform.RoundedCornersTransformation(getContext(), cornerRadius))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mIcon);
        } else {
            mIcon.setImageDrawable(mStubDrawable);
        }
    }

    public void setIcon(@DrawableRes final int resourceId) {
        // Zero or negative ids are ignored, leaving whatever image was shown before.
        if (resourceId > 0) {
            Glide.with(getContext())
                    .load(resourceId)
                    .bitmapTransform(type == 0 ? ImageTransform.create(getContext(), 1) : new ImageTransform.RoundedCornersTransformation(getContext(), cornerRadius))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mIcon);
        }
    }

    public void setIcon(final Drawable drawable) {
        // Sets the drawable as is, with no shape transform and no Glide request.
        mIcon.setImageDrawable(drawable);
    }

    public void setBadge(final Drawable drawable) {
        mBadge.setVisibility(VISIBLE);
        mBadge.setImageDrawable(drawable);
    }

    public void setBadge(@DrawableRes final int resourceId) {
        // A non-positive id hides the badge with INVISIBLE, which keeps its space in the layout. A
        // positive id gets the same shape transform as the icon.
        if (resourceId > 0) {
            mBadge.setVisibility(VISIBLE);
            Glide.with(getContext())
                    .load(resourceId)
                    .bitmapTransform(type == 0 ? ImageTransform.create(getContext(), 1) : new ImageTransform.RoundedCornersTransformation(getContext(), cornerRadius))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mBadge);
        } else {
            mBadge.setVisibility(INVISIBLE);
        }
    }

    public void setOverlay(@DrawableRes final int resourceId) {
        if (resourceId > 0) {
            mOverlay.setVisibility(VISIBLE);
            // Uses LOW priority and always the transform type 0 gives the icon, whatever type is.
            Glide.with(getContext())
                    .load(resourceId)
                    .priority(Priority.LOW)
                    .bitmapTransform(ImageTransform.create(getContext(), 1))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mOverlay);
        } else {
            mOverlay.setVisibility(INVISIBLE);
        }
    }

    public void setOverlay(final Drawable drawable) {
        mOverlay.setVisibility(VISIBLE);
        mOverlay.setImageDrawable(drawable);
    }

    public void setDotVisibility(final boolean visible) {
        // GONE, unlike the INVISIBLE used for the other layers, also removes the dot from layout.
        mDot.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setActiveOverlay(@DrawableRes final int id) {
        if (id > 0) {
            mOverlayActive.setVisibility(VISIBLE);
            // Set directly, without Glide or any transform.
            mOverlayActive.setImageResource(id);
        } else {
            mOverlayActive.setVisibility(INVISIBLE);
        }
    }

    public void setAttributeDrawable(@AttrRes int resourceId) {
        Drawable drawable = MambaUiUtils.getAttributeDrawable(getContext(), resourceId);
        // The drawable goes to the icon's background, and the image is cleared so the background
        // shows. An attribute that resolves to null leaves the icon untouched.
        if (drawable != null) {
            mIcon.setBackground(drawable);
            mIcon.setImageDrawable(null);
        }
    }
}
