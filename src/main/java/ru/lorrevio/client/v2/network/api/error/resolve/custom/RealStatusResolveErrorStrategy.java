/*
 * Starts the verification screen for a result under request code 10024, from the host activity or
 * fragment. When the host activity already is that verification screen, it reports not resolved
 * instead of opening it again. The fragment path has no such check.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;
import ru.lorrevio.client.v2.view.verification.VerificationActivity;

public class RealStatusResolveErrorStrategy extends BaseResolveErrorStrategy {

    public static final int REQUEST_CODE_REAL_STATUS = 10024;

    @Override
    public void doResolve(FragmentActivity motherActivity, ApiError error) {
        if(!(motherActivity instanceof VerificationActivity)) {
            motherActivity.startActivityForResult(createResolveIntent(motherActivity), REQUEST_CODE_REAL_STATUS);
        } else {
            notifyErrorNotResolved();
        }
    }

    @Override
    public void doResolve(Fragment motherFragment, ApiError error) {
        motherFragment.startActivityForResult(createResolveIntent(motherFragment.getActivity()), REQUEST_CODE_REAL_STATUS);
    }

    /**
     * Gets the intent from VerificationActivity with true and adds CLEAR_TOP, so a verification
     * screen already in the task receives the intent and the activities above it are closed.
     */
    public Intent createResolveIntent(Context context) {
        Intent intent = VerificationActivity.getIntent(context, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
