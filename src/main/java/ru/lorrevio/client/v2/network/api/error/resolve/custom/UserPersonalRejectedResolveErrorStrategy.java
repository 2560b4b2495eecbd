/*
 * Resolves an API error by opening RejectContentActivity with content type 2 under request code
 * 1000, with CLEAR_TOP and REORDER_TO_FRONT set.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;
import ru.lorrevio.client.v2.view.reject.RejectContentActivity;

public class UserPersonalRejectedResolveErrorStrategy extends BaseResolveErrorStrategy {

    @Override
    public void doResolve(FragmentActivity activity, ApiError error) {
        Intent intent = new Intent(activity, RejectContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("in_bundleKey_rejectContentType", 2);
        // The result comes back to this activity under request code 1000, and this strategy does
        // not report the error resolved.
        activity.startActivityForResult(intent, 1000);
    }

}
