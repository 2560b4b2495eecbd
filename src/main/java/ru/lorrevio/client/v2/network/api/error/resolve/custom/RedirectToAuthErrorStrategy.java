/*
 * Resolves an API error by sending the user to the login screen with an empty message and the tag
 * "Screen_SingIn". The one exception is a failing fragment hosted by RestorePasswordActivity,
 * which is told its form was sent instead.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;
import ru.lorrevio.client.v2.view.login.LoginActivity;
import ru.lorrevio.client.v2.view.login.RestorePasswordActivity;
import ru.lorrevio.client.v2.view.login.RestorePasswordFragment;

public class RedirectToAuthErrorStrategy extends BaseResolveErrorStrategy {

    @Override
    public void doResolve(FragmentActivity activity, ApiError error) {
        MambaNavigationUtils.openActivityWithSendEvent(activity, LoginActivity.getMessageIntent(activity, ""), "Screen_SingIn");
    }

    @Override
    public void doResolve(Fragment fragment, ApiError error) {
        // Assumes every fragment hosted by RestorePasswordActivity is a RestorePasswordFragment,
        // since the cast below has no check.
        if (fragment.getActivity() instanceof RestorePasswordActivity) {
            ((RestorePasswordFragment) fragment).onFormSent();
        } else {
            MambaNavigationUtils
                    .openActivityWithSendEvent(fragment.getActivity(),
                            LoginActivity.getMessageIntent(fragment.getActivity(), ""), "Screen_SingIn");
        }
    }
}
