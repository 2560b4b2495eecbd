/*
 * Contract for handling an ApiError from a host activity or fragment and reporting the outcome to
 * a ResolveErrorCallback. It also carries the LifecycleProxy methods, so activity results can be
 * handed to a strategy.
 */
package ru.lorrevio.client.v2.network.api.error.resolve;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.view.activities.LifecycleProxy;

public interface ResolveErrorStrategy extends LifecycleProxy {

    boolean resolve(FragmentActivity motherActivity, ApiError error, ResolveErrorCallback callback);

    boolean resolve(Fragment motherFragment, ApiError error, ResolveErrorCallback callback);
}
