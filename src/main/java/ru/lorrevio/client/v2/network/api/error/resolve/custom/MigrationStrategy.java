/*
 * Sends the error to a navigation helper with the screen number given at construction, from either
 * the host activity or the fragment. Neither path notifies the callback itself.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;

public class MigrationStrategy extends BaseResolveErrorStrategy {

    /**
     * Set once in the constructor and passed unchanged to the helper on every resolve.
     */
    private int mScreen;

    public MigrationStrategy(int screen) {
        mScreen = screen;
    }

    @Override
    public void doResolve(final FragmentActivity motherActivity, final ApiError error) {
        MambaNavigationUtils.openGreetup2Wamba(motherActivity, mScreen);
    }

    @Override
    public void doResolve(Fragment motherFragment, ApiError error) {
        MambaNavigationUtils.openGreetup2Wamba(motherFragment, mScreen);
    }


}
