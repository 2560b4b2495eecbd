/*
 * Adds a subline, a description and two indicator containers to the collapsing toolbar fragment.
 * In the expanded state the large title, description and collapsing indicators show; in the
 * collapsed state the small title and the other indicator set show. initToolbar must run once the
 * root layout is inflated, because every visibility method dereferences the views it binds. The
 * other methods keep the stored state, so callers can blank the header and later restore the
 * matching views.
 */
package ru.lorrevio.client.v2.view.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public abstract class BaseCollapsingContentFragment<MediatorClass extends FragmentMediator> extends BaseCollapsingFragment<MediatorClass> {

    /**
     * Per-instance tag holding the runtime subclass's simple name; inside this class and its
     * subclasses it hides the parent's static TAG.
     */
    protected final String TAG = getClass().getSimpleName();

    protected TextView mCollapsingTextSublineView;
    protected TextView mCollapsingDescriptionView;

    protected ViewGroup mIndicatorContainer;
    protected ViewGroup mCollapsingIndicatorContainer;
    protected ViewGroup mCollapsingTitleContainer;

    /**
     * Only read for the expanded state; the collapsed and hidden states always set the subline to
     * GONE.
     */
    protected boolean mUseSublineTitle = false;

    @Override
    public void initToolbar() {
        super.initToolbar();
        mCollapsingTextSublineView = (TextView) mRootLayout.findViewById(R.id.toolbar_title_collapsing_subline);
        mCollapsingDescriptionView = (TextView) mRootLayout.findViewById(R.id.toolbar_description_collapsing);
        mIndicatorContainer = (ViewGroup) mRootLayout.findViewById(R.id.toolbar_indicator_container);
        mCollapsingIndicatorContainer = (ViewGroup) mRootLayout.findViewById(R.id.toolbar_indicator_collapsing_container);
        mCollapsingTitleContainer = (ViewGroup) mRootLayout.findViewById(R.id.toolbar_title_collapsing_container);
    }

    @Override
    public void changeCollapsingState(@CollapsingState int newState) {
        // Unlike the parent, all six views are reset on every call, even when the state is
        // unchanged, and the parent method is not called. For example, after
        // hideDescriptiveContent, the next offset callback from a scroll makes the header visible
        // again.
        mCollapsingState = newState;
        switch (newState) {
            case COLLAPSING_STATE_COLLAPSED:
                mTitleView.setVisibility(View.VISIBLE);
                mCollapsingTextView.setVisibility(View.INVISIBLE);
                // GONE releases the subline's layout space, while the other views stay INVISIBLE
                // and keep theirs, so their positions do not shift.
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

    /**
     * Hides both view sets whatever the state but leaves mCollapsingState untouched, so
     * showDescriptiveContent knows which set to bring back.
     */
    public void hideDescriptiveContent() {
        mCollapsingTextView.setVisibility(View.INVISIBLE);
        mCollapsingTextSublineView.setVisibility(View.GONE);
        mCollapsingDescriptionView.setVisibility(View.INVISIBLE);
        mCollapsingIndicatorContainer.setVisibility(View.INVISIBLE);

        mTitleView.setVisibility(View.INVISIBLE);
        mIndicatorContainer.setVisibility(View.INVISIBLE);
    }

    public void showDescriptiveContent() {
        // Restores only the views of the stored state, and the other set stays hidden; in the
        // collapsed state, for example, just the small title and its indicator container reappear.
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

    public void setDescription(CharSequence description) {
        // Before initToolbar has bound the view, the text is dropped, not kept for later.
        if (mCollapsingDescriptionView != null) {
            mCollapsingDescriptionView.setText(description);
        }
    }

    /**
     * Вкл/Выкл сублинии для текста описания в режиме "Expanded"
     * "Выкл." по-умолчанию
     * @param useSublineTitle
     *      true - включить подлинию под заголовком
     *      false - выключить подлинию под заголовком
     */
    public void setUseSublineTitle(boolean useSublineTitle) {
        // Only stores the flag; the subline changes at the next changeCollapsingState or
        // showDescriptiveContent call made in the expanded state.
        mUseSublineTitle = useSublineTitle;
    }

}
