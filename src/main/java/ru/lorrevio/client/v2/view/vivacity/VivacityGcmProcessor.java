/*
 * Turns incoming push broadcasts into "external visit" local broadcasts and drops repeats. The
 * constructor holds the context weakly and creates a receiver. register() hooks the receiver to
 * VisitorsActivityMediator.GCM_FILTER and unregister() removes it; once the context is gone, both
 * only log. processIntent handles each received intent: it parses the userId extra and
 * rebroadcasts only when the id differs from the last accepted one.
 */
package ru.lorrevio.client.v2.view.vivacity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.visitors.VisitorsActivityMediator;

public class VivacityGcmProcessor {

    public static final String LOG_TAG = VivacityGcmProcessor.class.getSimpleName();

    public BroadcastReceiver receiver;
    public WeakReference<Context> contextRef;
    /**
     * -1 means no id has been accepted yet. A missing or unparseable userId also yields -1, so
     * such pushes are always dropped.
     */
    public long lastUserId = -1L;

    public VivacityGcmProcessor(final Context context) {
        contextRef = new WeakReference<>(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                LogHelper.i(LOG_TAG, "Received GCM push notification");
                processIntent(intent);
            }
        };

    }

    /**
     * Synchronized so that reading, comparing and writing lastUserId happen as one step.
     */
    public final synchronized void processIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String userIdStr = intent.getStringExtra("userId");
            LogHelper.v(LOG_TAG, "Processing GCM Message. userId = " + userIdStr + " ; lastGcmUserId = " + lastUserId);

            long userId = -1L;
            if (!TextUtils.isEmpty(userIdStr)) {
                try {
                    userId = Long.parseLong(userIdStr);
                } catch (NumberFormatException n) {
                    LogHelper.e(LOG_TAG, "userId parse exception: " + n);
                }
            }

            // Only consecutive repeats are dropped: the ids 42, 42, 7, 42 send three broadcasts.
            if(userId != -1L && lastUserId != userId) {
                LogHelper.d(LOG_TAG, "Received new visitor with id: " + userId);
                // Stored before the context check, so an id that arrives while the context is gone
                // still counts as handled.
                lastUserId = userId;
                Context context = contextRef.get();
                if(context != null) {
                    sendExternalVisitBroadcast(context);
                } else {
                    LogHelper.writeViewIsNull(LOG_TAG);
                }
            } else {
                LogHelper.w(LOG_TAG, "Received invalid or duplicate GCM push notification. Ignored");
            }
        } else {
            LogHelper.w(LOG_TAG, "No GCM intent");
        }
    }

    /**
     * The intent carries no extras, so receivers learn only that a visit happened, not whose it
     * was.
     */
    public static void sendExternalVisitBroadcast(Context context) {
        Intent intent = new Intent("external_visit_action_string");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    public void register() {
        Context c = contextRef.get();
        if(c != null) {
            LocalBroadcastManager.getInstance(c).registerReceiver(receiver, VisitorsActivityMediator.GCM_FILTER);
        } else {
            LogHelper.writeViewIsNull(LOG_TAG);
        }
    }

    public void unregister() {
        Context c = contextRef.get();
        if(c != null) {
            LocalBroadcastManager.getInstance(c).unregisterReceiver(receiver);
        } else {
            LogHelper.writeViewIsNull(LOG_TAG);
        }
    }
}
