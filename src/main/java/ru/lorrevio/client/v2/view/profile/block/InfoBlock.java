/*
 * Base for profile information blocks. Subclasses set the id and icon, callers set the title,
 * flags, colors and listeners, and inflate builds a shared frame with an icon, title, edit button
 * and content container. Setters store values in fields and push them to views only when those
 * views exist, so they work before or after inflate, and inflate replays the stored values.
 * Subclasses call super.inflate and then place their content with swallow, which keeps one child
 * in the container. The empty and rejected flags must be set before inflating to affect the frame.
 */
package ru.lorrevio.client.v2.view.profile.block;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.support.utility.ThemeUtility;

/**
 * Represents information about user in <b>Profile</b>
 */
public abstract class InfoBlock {

    /**
     * Simple name of the runtime subclass, used as the log tag.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Set only by the constructor and read through isVisible.
     */
    protected boolean mIsVisible;
    @DrawableRes
    protected int mIconId = 0;
    /**
     * Default accent used until setColorActivated; subclasses tint empty-state views and buttons
     * with it.
     */
    @ColorInt
    protected int mColorActivated = 0xFF607D8B;
    @ColorInt
    protected int mRejectedColor;
    /**
     * Subclass constructors replace this with one of the id constants below.
     */
    protected int mId = INFO_BLOCK_ID_NONE;
    protected String mTitle;
    protected boolean mSelfProfile;
    protected boolean mIsStretched = false;
    protected boolean mIsEmpty = false;
    protected boolean mIsRejected;
    protected String mProfileName;
    protected Gender mGender;
    protected FrameLayout mContainer;
    protected ViewGroup mRootContainer;
    protected ImageView mIconView;
    protected View.OnClickListener mEditButtonListener;
    protected ImageButton mEditButton;
    protected TextView mTitleView;
    protected View.OnClickListener mEmptyListener;
    protected View.OnClickListener mRejectListener;
    protected View mUnderscoreView;

    public static final int INFO_BLOCK_ID_NONE = -1;
    public static final int INFO_BLOCK_ID_LOOKFOR = 0;
    public static final int INFO_BLOCK_ID_INTERESTS = 1;
    public static final int INFO_BLOCK_ID_TIPAGE = 2;
    public static final int INFO_BLOCK_ID_GIFTS = 3;
    public static final int INFO_BLOCK_ID_SEX = 4;

    /**
     * Source-retention int annotation that lets lint check values against these ids; it adds
     * nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({INFO_BLOCK_ID_NONE, INFO_BLOCK_ID_LOOKFOR, INFO_BLOCK_ID_INTERESTS,
            INFO_BLOCK_ID_TIPAGE, INFO_BLOCK_ID_GIFTS, INFO_BLOCK_ID_SEX
    })
    public @interface Id {
    }

    /**
     * Creates a visible info block
     */
    public InfoBlock() {
        this(true);
    }

    /**
     * Creates info block with the given visibility
     *
     * @param hasData <code>true</code> - block is visible, <code>false</code> - block is hidden
     */
    public InfoBlock(boolean hasData) {
        mIsVisible = hasData;
    }

    /**
     * Needs a prior inflate, because it reads the root container and the title view. A rejected
     * block gets the rejected background and title color; any other block gets a transparent
     * background and the theme primary color.
     */
    public void applyRejectedState(boolean isRejected) {
        Context context = mRootContainer.getContext();
        int rejectedBlockBgColor = mRootContainer.getResources().getColor(R.color.info_block_rejected_background_color);
        int bgColor = MambaUiUtils.getAttributeColor(context, R.attr.refPrimaryColor);
        mRootContainer.setBackgroundColor(isRejected ? rejectedBlockBgColor : Color.TRANSPARENT);
        mTitleView.setTextColor(isRejected ? mRejectedColor : bgColor);
    }

    /**
     * Swallows/eats the layout or view owned by block
     * Only one view may be located in block container
     *
     * @param view View to swallow
     */
    public View swallow(View view) {
        // Removing first keeps the container at one child, so repeated calls replace the content
        // instead of stacking it.
        mContainer.removeAllViews();
        mContainer.addView(view);
        return view;
    }

    public View swallow(@LayoutRes int layoutId) {
        // The container is passed as parent for layout params, but the view is not attached here;
        // swallow attaches it.
        View swallowedView = LayoutInflater.from(mContainer.getContext()).inflate(layoutId, mContainer, false);
        return swallow(swallowedView);
    }

    /**
     * Adds the built frame to container and returns it. Views must be found before the setter
     * calls below, which skip null views. applyRejectedState runs last because it needs the root
     * and the title. Subclass content goes into the frame's container afterwards through swallow.
     */
    public View inflate(@NonNull ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Stretched and normal frames come from two layouts, and both must define the same view
        // ids.
        int contentLayoutId = mIsStretched ? R.layout.v2_adv_info_block_stretched :
            R.layout.v2_adv_info_block;
        View result = inflater.inflate(contentLayoutId, container, false);

        mRejectedColor = result.getResources().getColor(R.color.info_block_rejected_title_color);
        mUnderscoreView = result.findViewById(R.id.underscore);
        mIconView = (ImageView) result.findViewById(R.id.block_icon);
        mTitleView = (TextView) result.findViewById(R.id.block_title);
        mEditButton = (ImageButton) result.findViewById(R.id.block_edit_button);

        mRootContainer = (ViewGroup) result.findViewById(R.id.block_root_container);
        mContainer = (FrameLayout) result.findViewById(R.id.block_container);

        setIcon(mIconId);
        setTitle(mTitle);
        // This is a virtual call, so a subclass override runs here before the subclass has found
        // its own views.
        setSelfProfile(mSelfProfile);
        setEditButtonListener(mEditButtonListener);
        int editButtonIconActiveColor = mContainer.getResources().getColor(R.color.MambaBlackTransparent40);
        // The edit icon is tinted with a fixed translucent color, unlike the block icon.
        ThemeUtility.themeImageView(mEditButton, editButtonIconActiveColor, R.drawable.ic_create_white_24dp);

        applyRejectedState(mIsRejected);

        container.addView(result);
        return result;
    }

    public final int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public boolean isRejected() {
        return mIsRejected;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setColorActivated(@ColorInt int color) {
        mColorActivated = color;
    }

    public void setEditButtonListener(View.OnClickListener editButtonListener) {
        mEditButtonListener = editButtonListener;
        if (mEditButton != null) {
            mEditButton.setOnClickListener(mEditButtonListener);
        }
    }

    /**
     * Only stores. Subclass inflate uses the flag and listener, and setSelfProfile also reads the
     * flag to hide the edit button.
     */
    public void setEmptyWithListener(boolean empty, View.OnClickListener listener) {
        mIsEmpty = empty;
        mEmptyListener = listener;
    }

    public void setGender(@NonNull Gender gender) {
        mGender = gender;
    }

    /**
     * A zero id, or no bound view, only records the id. The drawable is tinted SRC_IN with the
     * rejected color or the theme primary; if the attribute lookup returns -1, a stub color is
     * used instead. A null drawable falls back to a stub background.
     */
    public void setIcon(@DrawableRes int iconId) {
        mIconId = iconId;
        if (mIconView != null && mIconId != 0) {
            Context context = mIconView.getContext();
            Resources resources = context.getResources();
            Drawable iconDrawable = resources.getDrawable(mIconId);
            if (iconDrawable != null) {
                int iconColor;
                if (mIsRejected) {
                    iconColor = resources.getColor(R.color.info_block_rejected_title_color);
                } else {
                    iconColor = MambaUiUtils.getAttributeColor(context, R.attr.refPrimaryColor);
                }
                if (iconColor != -1) {
                    iconDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                } else {
                    iconDrawable.setColorFilter(resources.getColor(R.color.profile_material_icon_stub_color), PorterDuff.Mode.SRC_IN);
                }

                mIconView.setBackground(iconDrawable);
            } else {
                mIconView.setBackgroundResource(R.drawable.profile_icon_stub);
            }
        }
    }

    public void setProfileName(@NonNull String profileName) {
        mProfileName = profileName;
    }

    /**
     * Only stores. inflate reads the flag for colors, and subclasses use the listener.
     */
    public void setRejectedWithListener(boolean rejected, View.OnClickListener listener) {
        mIsRejected = rejected;
        mRejectListener = listener;
    }

    /**
     * The edit button shows only for a non-empty block on the own profile; an empty block on the
     * own profile gives GONE.
     */
    public void setSelfProfile(boolean mine) {
        mSelfProfile = mine;
        if (mEditButton != null) {
            mEditButton.setVisibility((!mIsEmpty && mSelfProfile) ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitle(@NonNull String title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }
}
