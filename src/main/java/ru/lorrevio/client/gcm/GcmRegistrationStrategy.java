/*
 * Fetches the Firebase Cloud Messaging token asynchronously and reports it to one callback.
 * startTokenRegistration stores the callback, sets inProgress and requests the token; on
 * completion inProgress is cleared and the token, or null on failure, is passed to that callback.
 */
package ru.lorrevio.client.gcm;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import ru.lorrevio.client.util.LogHelper;

public class GcmRegistrationStrategy implements GcmRegistrationController {

    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String TAG = "GcmRegistrationStrategy";

    /**
     * Only the latest callback is kept; starting again replaces it.
     */
    public GcmRegistrationCallback callback;
    public boolean inProgress;

    /**
     * A failed task reports null, so callers treat failure the same as an empty token.
     */
    private void onTokenTaskComplete(Task<String> task) {
        String gcmToken = null;
        if (task.isSuccessful()) {
            gcmToken = task.getResult();
            LogHelper.d(TAG, "Device generated and registered token: " + gcmToken);
            completeRegistration(gcmToken);
        } else {
            LogHelper.e(TAG, "Token registration failed");
            completeRegistration(null);
        }
    }

    public final void completeRegistration(String token) {
        // Cleared before the callback runs, so the callback can start a new registration without
        // being refused.
        inProgress = false;
        callback.onRegistrationComplete(token);
    }

    @Override
    public void startTokenRegistration(@Nullable GcmRegistrationCallback callback) {
        this.callback = callback;
        inProgress = true;
        // The listener runs once the Firebase task finishes, after this method has returned.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenTaskComplete(task));
    }

    @Override
    public boolean isRegistrationInProgress() {
        return inProgress;
    }
}
