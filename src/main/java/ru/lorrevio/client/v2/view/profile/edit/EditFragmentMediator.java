/*
 * Base mediator for one profile-editing page: it keeps the page's load state and a dirty flag and
 * drives the fragment's loading, idle and error views from that state. changeState stores a new
 * state and redraws through showResult, which does nothing while no view is attached. Subclasses
 * supply savePageState, which the fragment triggers both when instance state is saved and on an
 * explicit save.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public abstract class EditFragmentMediator<ViewClass extends EditFragment> extends FragmentMediator<ViewClass> {
    protected static final String BUNDLE_DIRTY_FLAG = "bundle_dirty_flag";
    protected final String TAG = this.getClass().getSimpleName();

    protected final int mProfileId;
    protected int mCurrentState;
    protected boolean mIsDirty;

    public EditFragmentMediator(int profileId) {
        this.mProfileId = profileId;
    }

    /**
     * The state is stored even when no view is attached, so a later showResult call can display
     * it.
     */
    public void changeState(int state) {
        mCurrentState = state;
        showResult();
    }

    public void markAsDirty(boolean isDirty) {
        LogHelper.v(TAG, "Page marked as dirty: "+isDirty);
        mIsDirty = isDirty;
    }

    /**
     * outState itself is never written; saving instance state only runs the subclass's
     * savePageState.
     */
    public void saveState(Bundle outState) {
        LogHelper.v(TAG, "onSaveInstanceState");
        savePageState();
    }

    @Override
    public void onMediatorCreate() {
        LogHelper.v(TAG, "onMediatorCreate");
        // Each new mediator starts clean, so a page is not dirty until markAsDirty(true) is
        // called.
        markAsDirty(false);
    }

    public void showResult() {
        if (mView != null) {
            // 0 - loading, 1 - idle, -1 - error
            switch (mCurrentState) {
                case 0:
                    onLoading();
                    break;
                case 1:
                    onIdle();
                    break;
                // Any other value, such as 2, matches no case and leaves the views as they are;
                // the fragment's onEmpty is never reached from here.
                case -1:
                    onError();
                    break;
            }
        }
    }

    public boolean isDirty() {
        return mIsDirty;
    }

    /**
     * Restores the page's state from the saved instance state.
     */
    public void restoreState(@NonNull Bundle savedState) {
        LogHelper.v(TAG, "onRestoreInstanceState");
    }

    /**
     * Operation responsible for saving the page's state.
     */
    public abstract void savePageState();

    /**
     * These three forward without a null check; showResult calls them only after confirming mView
     * is non-null.
     */
    public void onError() {
        mView.onError();
    }

    public void onIdle() {
        mView.onIdle();
    }

    public void onLoading() {
        mView.onLoading();
    }

    @Override
    public void onMediatorDestroy() {
        LogHelper.v(TAG, "onMediatorDestroy");
    }

    @Override
    public void onMediatorStart() {
        LogHelper.v(TAG, "onMediatorStart");
    }

    @Override
    public void onMediatorStop() {
        LogHelper.v(TAG, "onMediatorStop");
    }

    /**
     * State of a page handed over for saving; tracks whether the page was modified.
     */
    public static class DataState {
        protected final String TAG = this.getClass().getSimpleName();

        protected boolean mIsDirty;

        public boolean isDirty() {
            return mIsDirty;
        }

        public void markAsDirty(final boolean isDirty) {
            mIsDirty = isDirty;
        }
    }
}
