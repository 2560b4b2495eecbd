/*
 * Resolves an API error by opening RejectContentActivity with content type 4 under request code
 * 1000, started from either an activity or a fragment.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;
import ru.lorrevio.client.v2.view.reject.RejectContentActivity;

public class UserBlockedResolveErrorStrategy extends BaseResolveErrorStrategy {

    public UserBlockedResolveErrorStrategy() {
    }

    /**
     * Both overloads use this so they launch the same intent, with CLEAR_TOP and REORDER_TO_FRONT
     * set.
     */
    private Intent createResolveIntent(Context context) {
        return new Intent(context, RejectContentActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .putExtra("in_bundleKey_rejectContentType", 4);
    }

    @Override
    public void doResolve(FragmentActivity activity, ApiError error) {

        activity.startActivityForResult(
                createResolveIntent(activity),
                1000);

    }

    @Override
    public void doResolve(Fragment fragment, ApiError error) {
        // Starting through the fragment routes the result to the fragment's onActivityResult,
        // while the intent's context is still its host activity.
        fragment.startActivityForResult(
                createResolveIntent(fragment.getActivity()),
                1000);

    }
}
