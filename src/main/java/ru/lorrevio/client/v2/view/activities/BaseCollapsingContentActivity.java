/*
 * Adds a subline, a description and two indicator containers to the collapsing toolbar, and moves
 * each between its collapsed and expanded position as the app bar scrolls. Callers can also hide
 * all of this descriptive content and later restore the part that matches the current collapsing
 * state.
 */
package ru.lorrevio.client.v2.view.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public abstract class BaseCollapsingContentActivity<MediatorClass extends ActivityMediator>
        extends BaseCollapsingActivity<MediatorClass> {

    /**
     * Shadows the parent's static TAG with the runtime class name.
     */
    protected final String TAG = this.getClass().getSimpleName();

    protected TextView mCollapsingTextSublineView;
    protected TextView mCollapsingDescriptionView;
    protected ViewGroup mIndicatorContainer;
    protected ViewGroup mCollapsingIndicatorContainer;
    protected ViewGroup mCollapsingTitleContainer;
    /**
     * Controls whether the subline shows in the expanded state; a change takes effect only at the
     * next changeCollapsingState or showDescriptiveContent call.
     */
    protected boolean mUseSublineTitle;

    @Override
    public void changeCollapsingState(@CollapsingState int state) {
        // Unlike the parent this has no equality check, so every offset callback resets all views,
        // including after hideDescriptiveContent.
        mCollapsingState = state;
        switch (mCollapsingState) {
            case COLLAPSING_STATE_COLLAPSED:
                mTitleView.setVisibility(View.VISIBLE);
                mCollapsingTextView.setVisibility(View.INVISIBLE);
                // The subline uses GONE rather than INVISIBLE, so it takes no space when hidden,
                // while the other views keep their layout space.
                mCollapsingTextSublineView.setVisibility(View.GONE);
                mCollapsingDescriptionView.setVisibility(View.INVISIBLE);
                mIndicatorContainer.setVisibility(View.VISIBLE);
                mCollapsingIndicatorContainer.setVisibility(View.INVISIBLE);
                break;
            case COLLAPSING_STATE_EXPANDED:
                mTitleView.setVisibility(View.INVISIBLE);
                mCollapsingTextView.setVisibility(View.VISIBLE);
                mCollapsingTextSublineView.setVisibility(mUseSublineTitle ? View.VISIBLE : View.GONE);
                mCollapsingDescriptionView.setVisibility(View.VISIBLE);
                mIndicatorContainer.setVisibility(View.INVISIBLE);
                mCollapsingIndicatorContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setUseSublineTitle(boolean useSublineTitle) {
        mUseSublineTitle = useSublineTitle;
    }

    /**
     * Hides every title, description and indicator view whatever the state; a later offset change
     * or showDescriptiveContent brings them back.
     */
    public void hideDescriptiveContent() {
        mCollapsingTextView.setVisibility(View.INVISIBLE);
        mCollapsingTextSublineView.setVisibility(View.GONE);
        mCollapsingDescriptionView.setVisibility(View.INVISIBLE);
        mCollapsingIndicatorContainer.setVisibility(View.INVISIBLE);
        mTitleView.setVisibility(View.INVISIBLE);
        mIndicatorContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Each view is looked up by id with no null check, so layouts for these activities must
     * contain all of them before the state methods run.
     */
    @Override
    public void initToolbar() {
        super.initToolbar();
        mCollapsingTextSublineView = (TextView) findViewById(R.id.toolbar_title_collapsing_subline);
        mCollapsingDescriptionView = (TextView) findViewById(R.id.toolbar_description_collapsing);
        mIndicatorContainer = (ViewGroup) findViewById(R.id.toolbar_indicator_container);
        mCollapsingIndicatorContainer = (ViewGroup) findViewById(R.id.toolbar_indicator_collapsing_container);
        mCollapsingTitleContainer = (ViewGroup) findViewById(R.id.toolbar_title_collapsing_container);
    }

    public void setDescription(CharSequence description) {
        if (mCollapsingDescriptionView != null) {
            mCollapsingDescriptionView.setText(description);
        }
    }

    /**
     * Shows only the views for the current state and leaves the other state's views as
     * hideDescriptiveContent left them.
     */
    public void showDescriptiveContent() {
        switch (mCollapsingState) {
            case COLLAPSING_STATE_COLLAPSED:
                mTitleView.setVisibility(View.VISIBLE);
                mIndicatorContainer.setVisibility(View.VISIBLE);
                break;
            case COLLAPSING_STATE_EXPANDED:
                mCollapsingTextView.setVisibility(View.VISIBLE);
                mCollapsingTextSublineView.setVisibility(mUseSublineTitle ? View.VISIBLE : View.GONE);
                mCollapsingDescriptionView.setVisibility(View.VISIBLE);
                mCollapsingIndicatorContainer.setVisibility(View.VISIBLE);
                break;
        }
    }
}
