/*
 * Opens the reject-content screen for a result under request code 1000, from whichever activity or
 * fragment hosts the error. RESULT_OK or any other code can then be turned into resolved or not
 * resolved by the base onActivityResult, once the host passes the result on.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;
import ru.lorrevio.client.v2.view.reject.RejectContentActivity;

public class IpBlockedResolveErrorStrategy extends BaseResolveErrorStrategy {

    public static final int REQUEST_CODE_REJECT_CONTENT = 1000;

    @Override
    public void doResolve(final FragmentActivity motherActivity, final ApiError error) {
        Intent intent = getRejectContentIntent(motherActivity);
        motherActivity.startActivityForResult(intent, REQUEST_CODE_REJECT_CONTENT);
    }

    @Override
    public void doResolve(Fragment motherFragment, ApiError error) {
        Intent intent = getRejectContentIntent(motherFragment.getActivity());
        // Starting from the fragment sends the result to the fragment's onActivityResult, not the
        // activity's. The intent is still built from the fragment's activity.
        motherFragment.startActivityForResult(intent, REQUEST_CODE_REJECT_CONTENT);
    }

    private Intent getRejectContentIntent(Activity activity) {
        Intent intent = new Intent(activity, RejectContentActivity.class);
        // With CLEAR_TOP, a reject-content screen already in the task is reused and the activities
        // above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // This strategy always puts 5 under this key.
        intent.putExtra("in_bundleKey_rejectContentType", 5);
        return intent;
    }
}
