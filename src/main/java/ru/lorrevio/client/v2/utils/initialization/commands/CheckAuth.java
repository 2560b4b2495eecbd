/*
 * When LoginUtils reports that login is not possible, starts manual login and finishes the calling
 * activity; otherwise does nothing.
 */
package ru.lorrevio.client.v2.utils.initialization.commands;

import android.app.Activity;

import ru.lorrevio.client.util.LoginUtils;
import ru.lorrevio.client.v2.domain.initialization.InitializationCommand;

public final class CheckAuth implements InitializationCommand {

    @Override
    public void execute(Activity activity) {
        if (!LoginUtils.isCanLogin()) {
            LoginUtils.doManualLogin(activity);
            activity.finish();
        }
    }
}
