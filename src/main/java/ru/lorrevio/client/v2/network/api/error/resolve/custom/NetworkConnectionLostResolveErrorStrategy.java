/*
 * Routes the error to the network-connection-lost screen of the navigation helper, passing true,
 * from the host activity or fragment. The callback is not notified here.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;

public class NetworkConnectionLostResolveErrorStrategy extends BaseResolveErrorStrategy{

    @Override
    public void doResolve(final FragmentActivity motherActivity, final ApiError error) {
        MambaNavigationUtils.openNetworkConnectionLost(motherActivity,true);
    }

    @Override
    public void doResolve(Fragment motherFragment, ApiError error) {
        MambaNavigationUtils.openNetworkConnectionLost(motherFragment,true);
    }
}
