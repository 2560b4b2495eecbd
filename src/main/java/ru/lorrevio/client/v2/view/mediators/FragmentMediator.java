/*
 * Maps fragment lifecycle callbacks onto the ViewMediator steps in the same way as the activity
 * variant, with resume also releasing the mediator in ApiErrorHandlingLocker. It gives subclasses
 * null-tolerant access to the host activity and forwards activity results to proxies. It registers
 * no broadcast receiver.
 */
package ru.lorrevio.client.v2.view.mediators;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.v2.network.api.error.ApiErrorHandlingLocker;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

/**
 * Каркас медиатора для фрагмента
 *
 */
public abstract class FragmentMediator<ViewClass extends BaseFragment> extends ViewMediator<ViewClass> {

    public void onFragmentCreate(ViewClass baseFragment, Bundle savedInstanceState) {
        // Saved state is stored first so that onMediatorCreate, reached through onViewCreated, can
        // read it.
        mSavedInstanceState = savedInstanceState;
        this.onViewCreated(baseFragment);
    }

    public void onFragmentResume() {
        this.onViewResumed();

        ApiErrorHandlingLocker.getInstance().unlock(this);
    }

    /**
     * This method may be used also for activity reference
     *
     * @return activity
     */
    @Nullable
    public FragmentActivity getActivity() {
        // Returns null before the fragment is bound, after onViewDestroyed has cleared mView, and
        // while the fragment has no activity.
        if (mView == null || mView.getActivity() == null) {
            return null;
        }

        return mView.getActivity();
    }

    /**
     * Alias method to for getActivity()
     *
     * @return context
     */
    @Nullable
    public Context getContext() {
        return getActivity();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        notifyProxiesOnActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onFragmentPause() {
        this.onViewPaused();
    }

    public void onFragmentStart() {
        this.onViewStarted();
    }

    public void onFragmentStop() {
        this.onViewStopped();
    }

    public void onFragmentDestroy() {
        // Clears mView and resets the data state through ViewMediator, after which getActivity
        // returns null.
        super.onViewDestroyed();
    }
    public void onFragmentDetach() {
    }
}
