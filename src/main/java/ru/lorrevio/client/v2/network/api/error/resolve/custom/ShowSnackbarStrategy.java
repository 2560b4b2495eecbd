/*
 * Resolves an API error by showing its best available text in a snackbar.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public class ShowSnackbarStrategy extends BaseResolveErrorStrategy {

    private final String INTERNAL_TAG = "internal";

    @Override
    public void doResolve(FragmentActivity activity, ApiError error) {

        // Text is chosen in order: the "internal" extra message, then the first extra message,
        // then the plain message. For example, an empty "internal" entry and a first extra of "Bad
        // request" shows "Bad request".
        String extraMessage = error.getExtraMessage(INTERNAL_TAG);

        if (TextUtils.isEmpty(extraMessage)) {
            extraMessage = error.getFirstExtraMessage();
        }

        if (TextUtils.isEmpty(extraMessage)) {
            extraMessage = error.getMessage();
        }

        // When all three are empty, nothing is shown and the error is not reported resolved.
        if (TextUtils.isEmpty(extraMessage) == false) {
            ViewUtility.showSnackbar(activity, extraMessage, ViewUtility.OnSnackbarAppeared.class.isInstance(activity) ? (ViewUtility.OnSnackbarAppeared) activity : null);
            notifyErrorResolved();
        }
    }
}
