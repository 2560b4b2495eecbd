/*
 * API exception that handles itself by opening the restore account screen through
 * MambaNavigationUtils. It then returns true, so it counts as handled instead of falling back to
 * the default false.
 */
package ru.lorrevio.client.model.response.exception.app;

import android.app.Activity;

import ru.lorrevio.client.model.response.exception.AbstractMambaAPIException;
import ru.lorrevio.client.util.MambaNavigationUtils;

public class UserBlockedException extends AbstractMambaAPIException {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean handleException(Activity activity) {
        // The blocked user is sent to the account restore screen.
        MambaNavigationUtils.openRestoreAccountActivity(activity);
        return true;
    }
}
