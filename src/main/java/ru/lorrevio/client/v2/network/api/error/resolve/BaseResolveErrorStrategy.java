/*
 * Base for strategies that react to an ApiError. Both resolve overloads store the caller's
 * callback and hand the work to doResolve. Subclasses then report back through notifyErrorResolved
 * or notifyErrorNotResolved, and these do nothing when no callback was stored. Unless a subclass
 * overrides it, the fragment doResolve forwards to the activity version. onActivityResult turns
 * RESULT_OK into resolved and any other code into not resolved, but only when a result is passed
 * to it.
 */
package ru.lorrevio.client.v2.network.api.error.resolve;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public abstract class BaseResolveErrorStrategy implements ResolveErrorStrategy {

    private static final String TAG = "BaseResolveErrorStrategy";

    /**
     * Replaced on every resolve call, so one instance reports only to its most recent caller.
     */
    protected ResolveErrorCallback mCallback;

    /**
     * A null activity gives false. An activity that is not a BaseActivity gives true, because its
     * state cannot be checked. A BaseActivity must be started and must not have saved its state,
     * so no dialog transaction is committed after onSaveInstanceState.
     */
    public boolean isDialogFragmentAllowed(Activity motherActivity) {
        if (motherActivity == null) {
            return false;
        } else if (!BaseActivity.class.isInstance(motherActivity)) {
            return true;
        } else if (((BaseActivity) motherActivity).isOnStateSaved()) {
            return false;
        } else if (!((BaseActivity) motherActivity).isOnStarted()) {
            return false;
        }
        return true;
    }

    public void notifyErrorNotResolved() {
        if (mCallback != null) {
            mCallback.onResolveFailed();
        }
    }

    public void notifyErrorResolved() {
        if (mCallback != null) {
            mCallback.onResolved();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            notifyErrorResolved();
        } else {
            notifyErrorNotResolved();
        }
    }

    @Override
    public boolean resolve(FragmentActivity activity, final ApiError error, final ResolveErrorCallback callback) {
        mCallback = callback;
        doResolve(activity, error);
        // Always returns true, whatever the outcome; the outcome reaches the caller only through
        // the callback.
        return true;
    }

    @Override
    public boolean resolve(Fragment fragment, final ApiError error, final ResolveErrorCallback callback) {
        mCallback = callback;
        doResolve(fragment, error);
        return true;
    }

    public abstract void doResolve(FragmentActivity mother, final ApiError error);

    public void doResolve(Fragment mother, final ApiError error) {
        // getActivity can return null while the fragment is not attached, and the subclass then
        // gets a null activity.
        doResolve(mother.getActivity(), error);
    }
}
