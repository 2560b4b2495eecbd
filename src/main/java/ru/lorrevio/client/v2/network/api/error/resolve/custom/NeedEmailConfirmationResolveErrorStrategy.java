/*
 * Opens the email confirmation screen for a result under request code 1019 and sends the
 * "Screen_RealStatus_Email" event, from the host activity or fragment. When the result is passed
 * to the base onActivityResult, it is turned into resolved or not resolved there.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;
import ru.lorrevio.client.v2.view.email.confirmation.EmailConfirmationActivity;

public class NeedEmailConfirmationResolveErrorStrategy extends BaseResolveErrorStrategy {

    public static final int REQUEST_CODE_EMAIL_CONFIRMATION = 1019;

    @Override
    public void doResolve(FragmentActivity motherActivity, ApiError error) {
        MambaNavigationUtils.openActivityForResultWithSendEvent(
                motherActivity,
                createResolveIntent(motherActivity),
                "Screen_RealStatus_Email",
                REQUEST_CODE_EMAIL_CONFIRMATION);
    }

    @Override
    public void doResolve(Fragment motherFragment, ApiError error) {
        // Launching through the fragment sends the result to the fragment rather than its
        // activity. The intent's context still comes from getActivity.
        MambaNavigationUtils.openActivityForResultWithSendEvent(
                motherFragment,
                createResolveIntent(motherFragment.getActivity()),
                "Screen_RealStatus_Email",
                REQUEST_CODE_EMAIL_CONFIRMATION);
    }

    /**
     * Public, so other code can build the same intent. CLEAR_TOP makes a confirmation screen
     * already in the task receive the intent, and the activities above it are closed.
     */
    public Intent createResolveIntent(Context context) {
        Intent intent = new Intent(context, EmailConfirmationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
