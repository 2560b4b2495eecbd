/*
 * Inflates its layout into itself during construction, finds the container, image, stub and
 * progress views by id, and applies side padding and icon size from getters that subclasses can
 * override. The three show methods switch which of the views is visible; mProgressListener calls
 * them from Glide's load results. A click hands the listener whatever value was set last.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ru.lorrevio.client.R;

/**
 * Square icon with three states: a stub while there is no image, a progress indicator while the
 * image loads, and the image itself. Subclasses give their own layout (with the same ids) and
 * sizes.
 */
public class IconItem extends FrameLayout {

    /**
     * Gets the value set with {@link #setValue(Object)} when the icon is clicked.
     */
    public interface OnClickWithValueEmitListener {
        void onClick(View view, Object value);
    }

    /**
     * Inflating with attachToRoot true returns the parent, so this is the icon item itself.
     */
    protected View mRootView;
    protected FrameLayout mContainer;
    protected ImageView mImageView;
    protected View mStubView;
    protected View mProgressView;
    protected int mIconSize;
    protected Object mValue;

    /**
     * Shows the image once Glide has loaded it, and the stub when loading failed.
     */
    protected final RequestListener<String, GlideDrawable> mProgressListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            showStub();
            // Returning false leaves Glide to finish its own handling of the failure as well.
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                       boolean isFromMemoryCache, boolean isFirstResource) {
            showContent();
            // Returning false lets Glide still put the loaded drawable into its target.
            return false;
        }
    };

    public IconItem(Context context) {
        this(context, null);
    }

    public IconItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init() runs inside the constructor, so a subclass's override of getLayoutId() or the
        // size getters runs before that subclass's own fields are set.
        init(context);
    }

    public void init(Context context) {
        mRootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mContainer = (FrameLayout) mRootView.findViewById(R.id.icon_item_container);
        mImageView = (ImageView) mRootView.findViewById(R.id.icon_item_image);
        mStubView = mRootView.findViewById(R.id.icon_item_stub);
        mProgressView = mRootView.findViewById(R.id.icon_item_progress);
        int padding = getDefaultSidePadding(context);
        // Only left and right padding is set; any top and bottom padding is replaced by zero.
        setPadding(padding, 0, padding, 0);
        setIconSize(getDefaultIconSize(context));
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.icon_view_item;
    }

    public int getDefaultIconSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.profile_material_icon_size);
    }

    public int getDefaultSidePadding(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.icon_item_side_padding);
    }

    public void setIconSize(int size) {
        mIconSize = size;
        // Only the container is resized; it needs layout params from the inflated layout to be
        // present.
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        params.width = size;
        params.height = size;
        mContainer.setLayoutParams(params);
    }

    public void showProgress() {
        mProgressView.setVisibility(VISIBLE);
        mStubView.setVisibility(GONE);
        // The image is INVISIBLE rather than GONE, so it keeps its place while the stub or
        // progress is shown.
        mImageView.setVisibility(INVISIBLE);
    }

    public void showStub() {
        mStubView.setVisibility(VISIBLE);
        mProgressView.setVisibility(GONE);
        mImageView.setVisibility(INVISIBLE);
    }

    public void showContent() {
        mImageView.setVisibility(VISIBLE);
        mStubView.setVisibility(GONE);
        mProgressView.setVisibility(GONE);
    }

    public void setValue(Object value) {
        // The value is read when the click happens, so a new value takes effect without setting
        // the listener again.
        mValue = value;
    }

    public void setOnClickWithValueEmitListener(final OnClickWithValueEmitListener listener) {
        if (listener == null) {
            // Passing null removes any click listener set before.
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, mValue);
            }
        });
    }
}
