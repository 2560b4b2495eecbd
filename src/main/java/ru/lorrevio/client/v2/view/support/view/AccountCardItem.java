/*
 * A card view that shows an icon (with a stub image and a progress bar), a title, body text and a
 * subscript line. Construction inflates the layout from getLayoutId into the card and caches the
 * child views. Setters then fill those views from resources or strings. Clicks are sent to the
 * inner container, not to the card. Icons given as URLs are loaded by Glide, and a listener hides
 * the spinner once loading ends, whether it succeeds or fails.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class AccountCardItem extends CardView {

    protected final String TAG = getClass().getSimpleName();

    protected ViewGroup mRootView;
    protected ViewGroup mContainer;
    protected ImageView mImageView;
    protected ImageView mStubImageView;
    protected TextView mTitleView;
    protected TextView mTextView;
    protected TextView mSubscriptView;
    protected ProgressBar mProgressBar;

    protected OnClickListener mClickListener;

    public AccountCardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AccountCardItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountCardItem(Context context) {
        this(context, null, 0);
    }

    /**
     * The three-argument constructor calls this, so a subclass override of getLayoutId runs before
     * the subclass's own fields are initialised. Because inflate attaches to this card, mRootView
     * is the card itself, and every lookup searches its inflated children.
     */
    public void init(Context context) {

        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mContainer = (ViewGroup) mRootView.findViewById(com.wamba.client.R.id.container);

        mProgressBar = (ProgressBar) mRootView.findViewById(ru.lorrevio.client.R.id.progress_bar);

        mImageView = (ImageView) mRootView.findViewById(ru.lorrevio.client.R.id.icon);
        mTitleView = (TextView) mRootView.findViewById(butterknife.R.id.title);
        mTextView = (TextView) mRootView.findViewById(butterknife.R.id.text);
        mSubscriptView = (TextView) mRootView.findViewById(ru.lorrevio.client.R.id.subscript);
        mStubImageView = (ImageView) mRootView.findViewById(ru.lorrevio.client.R.id.icon_stub);

        setOnClickListener(mClickListener);
    }

    @LayoutRes
    public int getLayoutId() {
        return ru.lorrevio.client.R.layout.account_card_view;
    }

    /**
     * The listener is stored and forwarded to the container, so taps on the container reach it. A
     * null listener is stored but leaves any listener already set on the container in place.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
        if (mContainer != null && l != null) {
            mContainer.setOnClickListener(l);
        }
    }

    /**
     * Each resource and string setter does nothing when the layout lacks the matching view.
     */
    public void setIcon(@DrawableRes int resid) {
        if (mImageView != null) {
            mImageView.setImageResource(resid);
        }
    }

    public void setTitle(@StringRes int resId) {
        if (mTitleView != null) {
            mTitleView.setText(resId);
        }
    }

    public void setText(@StringRes int resId) {
        if (mTextView != null) {
            mTextView.setText(resId);
        }
    }

    public void setSubscript(@StringRes int resId) {
        if (mSubscriptView != null) {
            mSubscriptView.setText(resId);
        }
    }

    /**
     * A null or empty url shows the stub and hides both the image and the spinner. Otherwise the
     * image and spinner are made visible before Glide starts, and the progress listener hides the
     * spinner when the request finishes.
     */
    public void setIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            mProgressBar.setVisibility(View.GONE);
            mStubImageView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
            return;
        }
        mStubImageView.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        Glide.with(mRootView.getContext())
                .load(url)
                .listener(createProgressListener())
                .crossFade()
                .into(mImageView);
    }

    public void setTitle(String text) {
        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setSubscript(String text) {
        if (mSubscriptView != null) {
            mSubscriptView.setText(text);
        }
    }

    /**
     * Both callbacks only hide the spinner and return false. Returning false lets Glide continue
     * with its default handling: it sets the loaded image on the target, or applies its error
     * handling on failure. Each call builds a new listener.
     */
    public final RequestListener<String, GlideDrawable> createProgressListener() {
        return new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                mProgressBar.setVisibility(GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                mProgressBar.setVisibility(GONE);
                return false;
            }
        };
    }
}
