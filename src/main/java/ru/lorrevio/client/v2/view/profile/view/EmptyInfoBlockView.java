/*
 * Shows an empty-state block made of a description text and an optional circular button that is
 * inflated on demand into a container. The constructors inflate the base layout and find the
 * container and the text view. setResources stores a tint colour and an icon, and setButton later
 * uses those stored values to theme the button it inflates, so setResources must be called first
 * to affect that button. Click listeners go to the button, not to the block itself.
 */
package ru.lorrevio.client.v2.view.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.support.utility.ThemeUtility;

public class EmptyInfoBlockView extends FrameLayout {

    protected final String TAG = getClass().getSimpleName();

    protected FrameLayout mContainer;
    protected ImageButton mButton;
    /**
     * Default tint; OR-ing with 0xFF000000 sets the alpha byte, so the colour is fully opaque.
     */
    @ColorInt
    protected int         mColorActivated = 0xFF000000 | 6323595;

    @DrawableRes
    protected int mButtonIconId;

    protected OnClickListener mClickListener;

    protected TextView mDescriptionView;

    public EmptyInfoBlockView(Context context) {
        this(context, null);
    }

    public EmptyInfoBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyInfoBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and are
     * looked up from the returned view.
     */
    public void init(Context context){
        View v = LayoutInflater.from(context).inflate(R.layout.v2_adv_info_block_empty, this, true);
        mContainer = (FrameLayout) v.findViewById(R.id.button_container);
        mDescriptionView = (TextView) v.findViewById(com.wamba.client.R.id.description);
    }

    /**
     * The inflated layout must contain a view with id circle_button whose parent is a FrameLayout,
     * because its layout params are cast to FrameLayout.LayoutParams before it is centred
     * vertically. Each call inflates another button into the same container.
     */
    public void setButton(@LayoutRes int layout, View.OnClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(layout, mContainer, true);
        mButton = view.findViewById(R.id.circle_button);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mButton.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mButton.setLayoutParams(layoutParams);
        ThemeUtility.themeImageView(mButton, mColorActivated, mButtonIconId);
        setOnClickListener(clickListener);
    }

    public void setDescription(@StringRes int resId){
        mDescriptionView.setText(resId);
    }

    public void setDescription(String text){
        mDescriptionView.setText(text);
    }

    /**
     * Overrides the view's own click handling so the listener is attached only to the button;
     * before setButton runs it is just stored, and setButton then installs the listener passed to
     * it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
        if (mButton != null){
            mButton.setOnClickListener(mClickListener);
        }
    }

    /**
     * Only stores the values and does not change a button that is already inflated.
     */
    public void setResources(@ColorInt int activatedColor, @DrawableRes int iconId){
        mColorActivated = activatedColor;
        mButtonIconId = iconId;
    }
}
