/*
 * Logs analytics events to Firebase Analytics and separately pushes user attributes to Firebase.
 * The nested Builder creates the event through getNewInstance, and parameters go in through the
 * inherited builder methods. send passes the given tag and bundle straight to
 * FirebaseAnalytics.logEvent. setUserProperty is static and takes the application context itself,
 * so it can be called without any event.
 */
package ru.lorrevio.client.v2.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.v2.analytics.base.Event;
import ru.lorrevio.client.v2.analytics.base.EventBuilder;

public class FirebaseEvent extends Event {

    public static void setUserProperty(Gender pGender, int pAnketaId, boolean pIsVip, int pAge) {
        FirebaseAnalytics aFirebaseAnalytics = FirebaseAnalytics.getInstance(MambaApplication.getContext());
        // pGender.toString() throws a NullPointerException when no gender is given.
        aFirebaseAnalytics.setUserProperty("Sex", pGender.toString());
        aFirebaseAnalytics.setUserProperty("VIP", pIsVip ? "VIP" : "NotVip");
        // The profile id becomes the Firebase user id as its decimal string, for example 42
        // becomes "42".
        aFirebaseAnalytics.setUserId(String.valueOf(pAnketaId));
        aFirebaseAnalytics.setUserProperty("age", String.valueOf(pAge));
    }

    public static class Builder extends EventBuilder<FirebaseEvent> {

        public Builder(String eventName) {
            super(eventName);
        }

        @Override
        public FirebaseEvent getNewInstance(String eventName) {
            return new FirebaseEvent(eventName);
        }
    }

    public FirebaseEvent(String eventName) {
        super(eventName);
    }

    @Override
    public String getTag() {
        return FirebaseEvent.class.getSimpleName();
    }

    @Override
    public void send(Context context, String tag, Bundle bundle) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent(tag, bundle);
    }
}
