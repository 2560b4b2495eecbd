/*
 * Keeps a weakly referenced list of LifecycleProxy objects and forwards activity results to each
 * one still alive; all methods synchronize on the manager.
 */
package ru.lorrevio.client.v2.view.activities;

import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;

public class LifecycleProxyManager {

    public static final String logTag = "LifecycleProxyManager";

    /**
     * Weak references let proxies be garbage-collected; their cleared references are skipped when
     * notifying and stay in the list until clearLifecycleProxies.
     */
    public List<WeakReference<LifecycleProxy>> proxies = new ArrayList<>();
    public List<WeakReference<LifecycleProxy>> proxiesSnapshot = new ArrayList<>();

    public synchronized void addLifecycleProxy(LifecycleProxy proxy) {
        if (proxy != null) {
            proxies.add(new WeakReference<>(proxy));
        }
    }

    public synchronized void clearLifecycleProxies() {
        proxies.clear();
        proxiesSnapshot.clear();
    }

    public synchronized void notifyProxiesOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Iterates over a copy, so a proxy that calls add or remove from its callback does not
        // change the list being walked; the lock is reentrant, so that call succeeds on the same
        // thread.
        proxiesSnapshot = new ArrayList<WeakReference<LifecycleProxy>>(proxies);

        for (WeakReference<LifecycleProxy> proxyReference: proxiesSnapshot) {
            LifecycleProxy lifecycleProxy = proxyReference.get();
            if (lifecycleProxy != null) {
                LogHelper.v(logTag, "proxy: " + lifecycleProxy.hashCode());
                lifecycleProxy.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    public synchronized boolean removeLifecycleProxy(LifecycleProxy proxy) {
        for (WeakReference<LifecycleProxy> proxyReference: proxies) {
            LifecycleProxy lifecycleProxy = proxyReference.get();
            // Compares by identity and removes only the first live match; returning right after
            // the removal stops the loop from continuing over the changed list.
            if (lifecycleProxy != null && proxy == lifecycleProxy) {
                proxies.remove(proxyReference);
                return true;
            }
        }
        return false;
    }
}
