/*
 * Photo item whose stub view can switch between its normal background and a checkbox graphic, and
 * which keeps a separate checked flag. showCheckbox puts the checkbox background on the stub and
 * shows it; hideCheckbox restores the stub background and reloads the photo. The one-argument
 * setPhoto replaces PhotoItem's with a rounded-corner load, while setPhotoIntoCircle still reaches
 * PhotoItem's two-argument circle path.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.support.utility.ImageTransform;

public class PhotoCheckboxItem extends PhotoItem {


    public Drawable stubBackground;

    protected boolean mIsChecked = false;

    public PhotoCheckboxItem(Context context) {
        this(context, null);
    }

    public PhotoCheckboxItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoCheckboxItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stub background is kept here so hideCheckbox can restore it after showCheckbox has
        // swapped it out.
        stubBackground = context.getResources().getDrawable(R.drawable.profile_anonim_rectangle);
        Drawable fgr = context.getResources().getDrawable(R.drawable.contacts_foreground_selector);
        if (fgr != null) {
            // This runs after PhotoItem's constructor, so this selector replaces any theme
            // foreground that constructor set.
            mContainer.setForeground(fgr);
        }
    }

    public void setPhoto(@DrawableRes int photoResId) {
        mImageView.setImageResource(photoResId);
    }

    public void hideCheckbox(@Nullable String url) {
        mStubView.setBackgroundDrawable(stubBackground);
        // The state set here is followed at once by setPhoto, which switches to the stub for an
        // empty url and to progress otherwise.
        showContent();
        setPhoto(url);
    }

    public void showCheckbox() {
        mStubView.setBackgroundResource(R.drawable.universal_icon_checkbox_active_background);
        showStub();

    }

    @Override
    public void setPhoto(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            showStub();
        } else {
            showProgress();
            Glide.with(getContext())
                    .load(url)
                    .override(mIconSize, mIconSize)
                    .transform(new ImageTransform.RoundedCornersTransformation(getContext(),
                            40))
                    .listener(mProgressListener)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mImageView);
        }
    }


    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        // Only records the flag; no view changes here.
        mIsChecked = checked;
    }
}
