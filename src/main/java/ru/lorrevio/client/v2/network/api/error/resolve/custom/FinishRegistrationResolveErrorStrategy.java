/*
 * Opens the registration screen from the host activity, and the navigation helper sends the
 * "Screen_SingUp" event. The method calls neither notify method, so the callback stored by resolve
 * is not invoked here.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;
import ru.lorrevio.client.v2.view.registration.RegistrationActivity;

public class FinishRegistrationResolveErrorStrategy extends BaseResolveErrorStrategy{

    @Override
    public void doResolve(FragmentActivity motherActivity, ApiError error) {
        MambaNavigationUtils.openActivityWithSendEvent(
                motherActivity,
                RegistrationActivity.getIntent(motherActivity),
                "Screen_SingUp"
        );
    }
}
