package ru.lorrevio.client.gcm;

import androidx.annotation.Nullable;

/**
 * Obtains the push token of this device.
 */
public interface GcmRegistrationController {

    /** Gets the token that registration obtained, or null when it failed. */
    interface GcmRegistrationCallback {
        void onRegistrationComplete(String token);
    }

    void startTokenRegistration(@Nullable GcmRegistrationCallback callback);

    boolean isRegistrationInProgress();
}
