/*
 * A frame holding a card layout with an icon and a line of text, whose starting image and text can
 * come from XML attributes of the CardItem styleable. The constructor reads those two resource
 * ids. init then inflates getLayoutId into the frame and applies them, and the setters change the
 * views later.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.wamba.client.R;

public class CardItem extends FrameLayout {

    protected final String TAG = getClass().getSimpleName();

    protected ViewGroup mRootView;

    protected ViewGroup mContainer;
    protected ImageView mImageView;
    protected TextView mTextView;

    @DrawableRes protected int mImageResId;
    @StringRes protected int mTextResId;

    public CardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Indexes 0 and 1 of the CardItem styleable are read as resource ids, with 0 meaning
        // unset. Both are read before recycle returns the TypedArray to the system pool.
        final TypedArray a = context.obtainStyledAttributes(attrs, ru.lorrevio.client.R.styleable.CardItem, defStyleAttr, 0);
        mImageResId = a.getResourceId(0, 0);
        mTextResId = a.getResourceId(1, 0);
        a.recycle();

        // init runs after the ids are read because it applies them. A subclass's getLayoutId
        // override is called from here, before the subclass constructor body runs.
        init(context);
    }

    public CardItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItem(Context context) {
        this(context, null, 0);
    }

    public void init(Context context) {

        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        mContainer = (ViewGroup) mRootView.findViewById(R.id.container);

        mImageView = (ImageView) mRootView.findViewById(ru.lorrevio.client.R.id.icon);
        mTextView = (TextView) mRootView.findViewById(butterknife.R.id.text);

        // Only positive ids are applied. An attribute left out reads as 0, so the layout's own
        // icon and text stay as they are.
        if (mImageResId > 0) {
            mImageView.setImageResource(mImageResId);
        }

        if (mTextResId > 0) {
            mTextView.setText(mTextResId);
        }

    }

    @LayoutRes
    public int getLayoutId() {
        return ru.lorrevio.client.R.layout.card_view;
    }

    public void setIcon(@DrawableRes int resid) {
        if (mImageView != null) {
            mImageView.setImageResource(resid);
        }
    }

    public void setText(@StringRes int resId) {
        if (mTextView != null) {
            mTextView.setText(resId);
        }
    }

    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }
}
