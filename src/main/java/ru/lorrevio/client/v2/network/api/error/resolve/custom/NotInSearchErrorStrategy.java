/*
 * Accepts the error and does nothing with it. Both doResolve overloads are empty, so the stored
 * callback is never notified, while resolve still returns true.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;

public class NotInSearchErrorStrategy extends BaseResolveErrorStrategy {

    @Override
    public void doResolve(FragmentActivity motherActivity, ApiError error) {
    }

    @Override
    public void doResolve(Fragment motherFragment, ApiError error) {

    }
}
