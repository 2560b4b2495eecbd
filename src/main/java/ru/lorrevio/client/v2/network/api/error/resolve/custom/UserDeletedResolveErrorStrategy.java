/*
 * Resolves an API error by opening the account restore screen through MambaNavigationUtils, from
 * either an activity or a fragment.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;

public class UserDeletedResolveErrorStrategy extends BaseResolveErrorStrategy {

    @Override
    public void doResolve(FragmentActivity activity, ApiError error) {
        MambaNavigationUtils.openRestoreAccountActivity(activity);
    }

    @Override
    public void doResolve(Fragment fragment, ApiError error) {
       // Only the fragment's host activity is passed on, so both overloads end in the same helper
       // call.
       MambaNavigationUtils.openRestoreAccountActivity(fragment.getActivity());
    }
}
