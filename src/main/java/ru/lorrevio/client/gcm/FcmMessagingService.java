/*
 * Receives Firebase Cloud Messaging callbacks. The data payload of each incoming message is copied
 * into a Bundle and handed to a new PushMessageReceiver; new tokens are only logged.
 */
package ru.lorrevio.client.gcm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ru.lorrevio.client.util.LogHelper;

public class FcmMessagingService extends FirebaseMessagingService {
    public static final String TAG = "FcmMessagingService";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogHelper.d(TAG, "onMessageReceived");
        PushMessageReceiver receiver = new PushMessageReceiver();
        Bundle extras = new Bundle();
        // Only the data map is copied, all as string values; a message with no data yields an
        // empty Bundle, which PushMessageReceiver discards.
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        receiver.onReceive(extras);
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        LogHelper.d(TAG, "onNewToken");
    }
}
