/*
 * Base for fragments whose toolbar collapses inside an AppBarLayout. onCreateView inflates the
 * subclass's layout and registers an offset listener, which maps each scroll offset to a collapsed
 * or expanded state. That state swaps a small toolbar title for a large collapsing title.
 * Subclasses supply the layout and must call initToolbar after onCreateView to bind the title
 * views; they share mCollapsingState and may override changeCollapsingState to toggle more views.
 */
package ru.lorrevio.client.v2.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.wamba.client.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

/**
 *
 * Фрагмент с поддержкой эффекта "сжатия тулбара"
 *
 */
public abstract class BaseCollapsingFragment<MediatorClass extends FragmentMediator> extends BaseFragment<MediatorClass>{

    public static final String TAG = "BaseCollapsingFragment";
    protected View mRootLayout;
    protected Toolbar mToolbar;
    protected TextView mTitleView;
    protected TextView mCollapsingTextView;

    protected AppBarLayout mAppBarLayout;

    protected static final int COLLAPSING_STATE_COLLAPSED = 1;
    protected static final int COLLAPSING_STATE_EXPANDED = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({COLLAPSING_STATE_COLLAPSED, COLLAPSING_STATE_EXPANDED})
    public @interface CollapsingState {}
    /**
     * Starts collapsed, so the first callback for an expanded or partly expanded bar counts as a
     * real transition.
     */
    protected @CollapsingState int mCollapsingState = COLLAPSING_STATE_COLLAPSED;

    protected final AppBarLayout.OnOffsetChangedListener mOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

            // The offset is 0 when the bar is fully expanded and falls to minus the total scroll
            // range when it is fully collapsed. With a range of 300, -300 gives collapsed, while
            // -299 and 0 both give expanded.
            if (Math.abs(i) == appBarLayout.getTotalScrollRange()) {
                changeCollapsingState(COLLAPSING_STATE_COLLAPSED);
            } else {
                changeCollapsingState(COLLAPSING_STATE_EXPANDED);
            }
        }
    };

    public abstract @LayoutRes int getRootLayout();

    public void changeCollapsingState(@CollapsingState int newState) {
        // Repeated callbacks with the same state are ignored, so views are touched only on a
        // transition.
        if (mCollapsingState != newState) {
            mCollapsingState = newState;
            switch (newState) {
                case COLLAPSING_STATE_COLLAPSED:
                    // The toolbar may have no custom title view, so mTitleView is checked before
                    // use.
                    if (mTitleView != null) {
                        mTitleView.setVisibility(View.VISIBLE);
                    }
                    mCollapsingTextView.setVisibility(View.INVISIBLE);
                    break;
                case COLLAPSING_STATE_EXPANDED:
                    if (mTitleView != null) {
                        mTitleView.setVisibility(View.INVISIBLE);
                    }
                    mCollapsingTextView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public void initToolbar() {
        mToolbar = (Toolbar) mRootLayout.findViewById(R.id.toolbar);
        // May be null; setTitle then falls back to the toolbar's built-in title.
        mTitleView = mToolbar.findViewById(R.id.toolbar_title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation goes to the parent activity declared for the host activity.
                NavUtils.navigateUpFromSameTask(getActivity());
            }
        });
        mCollapsingTextView = (TextView) mRootLayout.findViewById(ru.lorrevio.client.R.id.toolbar_title_collapsing);
        // Seeds both titles with the host activity's current title, which requires the fragment to
        // be attached.
        setTitle(getActivity().getTitle());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootLayout = inflater.inflate(getRootLayout(), container, false);
        mAppBarLayout = mRootLayout.findViewById(ru.lorrevio.client.R.id.app_bar_layout);
        mAppBarLayout.addOnOffsetChangedListener(mOffsetListener);
        return mRootLayout;
    }

    /**
     * Writes the collapsing title whenever it is bound, then picks one compact target: the custom
     * title view, else the toolbar's own title, else the activity title when no toolbar is bound
     * yet.
     */
    public void setTitle(CharSequence title) {
        if (mCollapsingTextView != null) {
            mCollapsingTextView.setText(title);
        }
        if (mToolbar != null) {
            if (mTitleView != null) {
                mTitleView.setText(title);
            } else {
                mToolbar.setTitle(title);
            }
        } else {
            getActivity().setTitle(title);
        }
    }

    public void setTitle(@StringRes int titleRes) {
        setTitle(getResources().getString(titleRes));
    }
}
