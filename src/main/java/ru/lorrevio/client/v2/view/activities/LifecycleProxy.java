package ru.lorrevio.client.v2.view.activities;

import android.content.Intent;

/**
 * An object that gets the activity's lifecycle events it registered for through
 * {@link LifecycleProxyManager}, such as activity results.
 */
public interface LifecycleProxy {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
