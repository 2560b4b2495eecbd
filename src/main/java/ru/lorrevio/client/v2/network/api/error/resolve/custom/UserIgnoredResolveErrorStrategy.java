/*
 * Resolves an API error by opening RejectContentActivity with content type 3 under request code
 * 1000, except inside a ChatActivity. The error is reported resolved in every case.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;
import ru.lorrevio.client.v2.view.chat.ChatActivity;
import ru.lorrevio.client.v2.view.reject.RejectContentActivity;

public class UserIgnoredResolveErrorStrategy extends BaseResolveErrorStrategy {

    @Override
    public void doResolve(FragmentActivity activity, ApiError error) {
        if (shouldShowInformationActivity(activity)) {
            Intent intent = new Intent(activity, RejectContentActivity.class);
            intent.putExtra("in_bundleKey_rejectContentType", 3);
            activity.startActivityForResult(intent, 1000);
        }

        // This is reached on both branches, so the error counts as resolved even when no screen
        // opens.
        notifyErrorResolved();
    }

    public boolean shouldShowInformationActivity(Activity activity) {
        // isInstance also matches ChatActivity subclasses, and a null activity yields true.
        return !ChatActivity.class.isInstance(activity);
    }
}
