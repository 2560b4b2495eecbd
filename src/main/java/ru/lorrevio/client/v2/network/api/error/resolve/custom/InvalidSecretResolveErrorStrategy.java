/*
 * Answers a rejected secret by starting manual login from the host activity. It reports the error
 * resolved at once, without waiting for the login outcome.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.util.LoginUtils;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;

public class InvalidSecretResolveErrorStrategy extends BaseResolveErrorStrategy{

    @Override
    public void doResolve(FragmentActivity motherActivity, ApiError error) {
        LoginUtils.doManualLogin(motherActivity);
        notifyErrorResolved();
    }

}
