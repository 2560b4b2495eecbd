/*
 * Resolves an API error by opening the registration screen through MambaNavigationUtils, from
 * either an activity or a fragment.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;

public class UserCloseRegistration extends BaseResolveErrorStrategy {

    @Override
    public void doResolve(FragmentActivity activity, ApiError error) {
        MambaNavigationUtils.openGreetup2WambaRegistrationActivity(activity);
    }

    @Override
    public void doResolve(Fragment fragment, ApiError error) {
        // The fragment itself is passed rather than its host activity, so the helper's Fragment
        // overload is used.
        MambaNavigationUtils.openGreetup2WambaRegistrationActivity(fragment);
    }
}
