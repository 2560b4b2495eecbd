/*
 * Handles this exception by sending an in-process local broadcast with the action
 * "user.blocked.broadcast.action", so any receivers registered for that action can react; the
 * handler always reports success.
 */
package ru.lorrevio.client.model.response.exception.app;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ru.lorrevio.client.model.response.exception.AbstractMambaAPIException;

public class UserBlockedOtherException extends AbstractMambaAPIException {

    private static final long serialVersionUID = -6515784637171429025L;

    @Override
    public boolean handleException(Activity activity) {
        Intent intent = new Intent();
        // Receivers must read this exact key; every broadcast sent from here sets it to true.
        intent.putExtra("EXTRA_IS_DATA_RESPONSE", true);
        intent.setAction("user.blocked.broadcast.action");
        LocalBroadcastManager.getInstance(activity)
                        .sendBroadcast(intent);

        return true;
    }
}
