/*
 * Turns a push payload into background work. onReceive injects its WorkManager through the app's
 * Dagger component, drops null or empty payloads, logs each key and value, and then enqueues the
 * work that GcmWorker.createWork builds from the extras.
 */
package ru.lorrevio.client.gcm;

import android.os.Bundle;

import androidx.work.WorkManager;

import java.util.Iterator;

import javax.inject.Inject;

import ru.lorrevio.client.service.gcm.GcmWorker;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.injection.Injector;

public class PushMessageReceiver {

    public static final String TAG = "PushMessageReceiver";

    @Inject
    public WorkManager workManager;

    public final void logExtras(Bundle extras) {
        LogHelper.v(TAG, "Extras: ");
        Iterator<String> iterator = extras.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            // Values are logged through Bundle.get, so each is shown as its string form.
            LogHelper.v(TAG, String.format("---- %s = %s", key, extras.get(key)));
        }
    }

    public void onReceive(Bundle extras) {
        // Must run before enqueue below, because workManager stays null until it is injected.
        Injector.getAppComponent().inject(this);

        if (extras == null || extras.isEmpty()) {
            LogHelper.w(TAG, "Empty extras were gotten into GCM intent");
            return;
        }

        logExtras(extras);
        LogHelper.d(TAG, "Delegate Intent to Service");

        workManager.enqueue(GcmWorker.createWork(extras));
    }
}
