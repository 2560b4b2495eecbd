/*
 * Shows a blocking dialog with the server message and the max-limit flag given at construction,
 * when the host activity can take a dialog. Otherwise it logs a warning and reports not resolved.
 * After showing the dialog, it does not notify the callback.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.ui.fragment.dialog.AlienProfileLockBlockingDialog;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;

public class ProfileDailyLimitExceededResolveErrorStrategy extends BaseResolveErrorStrategy {

    private static final String TAG = "ProfileDailyLimitExceededResolveErrorStrategy";

    /**
     * Fixed per instance and passed to every dialog this strategy shows.
     */
    private final boolean mIsMaxLimit;

    public ProfileDailyLimitExceededResolveErrorStrategy(boolean isMaxLimit) {
        mIsMaxLimit = isMaxLimit;
    }

    @Override
    public void doResolve(FragmentActivity motherActivity, ApiError error) {
        if (!isDialogFragmentAllowed(motherActivity)) {
            LogHelper.w(TAG, "Can't resolve error because of mother activity");
            notifyErrorNotResolved();
            return;
        }
        //ignore error, just show dialog with info
        AlienProfileLockBlockingDialog.newInstance(mIsMaxLimit, error.getMessage())
                .show(motherActivity.getSupportFragmentManager(), AlienProfileLockBlockingDialog.DIALOG_TAG);
    }

}
