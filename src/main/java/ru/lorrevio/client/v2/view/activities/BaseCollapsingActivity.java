/*
 * Adds a collapsing app bar to the base toolbar. A listener on the AppBarLayout switches between a
 * collapsed state, which shows the normal toolbar title, and an expanded state, which shows a
 * separate collapsing title view. Titles are written to both views, so either one can be shown.
 */
package ru.lorrevio.client.v2.view.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public abstract class BaseCollapsingActivity<MediatorClass extends ActivityMediator> extends BaseActivity<MediatorClass> {
    public static final String TAG = "BaseCollapsingActivity";

    @IntDef({COLLAPSING_STATE_COLLAPSED, COLLAPSING_STATE_EXPANDED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CollapsingState {

    }
    protected static final int COLLAPSING_STATE_COLLAPSED = 1;
    protected static final int COLLAPSING_STATE_EXPANDED = 2;

    /**
     * Starts as collapsed, and because only changes are applied, no visibility is set until an
     * offset change first reports the expanded state.
     */
    @CollapsingState
    protected int mCollapsingState = COLLAPSING_STATE_COLLAPSED;

    protected TextView mCollapsingTextView;

    public void changeCollapsingState(@CollapsingState int state) {
        // Acts only on a real change, so the listener can call it on every scroll offset without
        // redoing the visibility work.
        if (mCollapsingState != state) {
            mCollapsingState = state;
            switch (mCollapsingState) {
                case COLLAPSING_STATE_COLLAPSED:
                    mTitleView.setVisibility(View.VISIBLE);
                    mCollapsingTextView.setVisibility(View.INVISIBLE);
                    break;
                case COLLAPSING_STATE_EXPANDED:
                    mTitleView.setVisibility(View.INVISIBLE);
                    mCollapsingTextView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        mCollapsingTextView = (TextView) findViewById(R.id.toolbar_title_collapsing);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // Needs a layout with app_bar_layout and toolbar_title_collapsing; the state changes also
        // use the toolbar_title view that the base initToolbar found.
        appBarLayout.addOnOffsetChangedListener(mOffsetListener);
    }

    protected final AppBarLayout.OnOffsetChangedListener mOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The offset runs from 0 when fully expanded to minus the total scroll range when
            // fully collapsed; with a range of 300, an offset of -300 gives collapsed, while -150
            // or 0 gives expanded.
            if (Math.abs(verticalOffset)== appBarLayout.getTotalScrollRange()) {
                changeCollapsingState(COLLAPSING_STATE_COLLAPSED);
            } else {
                changeCollapsingState(COLLAPSING_STATE_EXPANDED);
            }
        }
    };

    @Override
    public void setTitle(CharSequence title) {
        // Null until initToolbar has looked the view up, so titles set before then reach only the
        // base title views.
        if (mCollapsingTextView != null) {
            mCollapsingTextView.setText(title);
        }
        super.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string first, so titles given as resource ids also reach the collapsing
        // view through the override above.
        setTitle(getResources().getString(titleId));
    }
}
