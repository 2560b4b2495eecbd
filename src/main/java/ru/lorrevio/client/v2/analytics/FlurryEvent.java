/*
 * Mirrors the Firebase variant but targets the Flurry SDK. The Builder creates a FlurryEvent, and
 * send turns the bundle into a string map for FlurryAgent.logEvent. setUserProperty pushes gender,
 * user id and age through FlurryAgent's static setters. Unlike the Firebase variant, it records no
 * VIP flag.
 */
package ru.lorrevio.client.v2.analytics;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.v2.analytics.base.Event;
import ru.lorrevio.client.v2.analytics.base.EventBuilder;

public class FlurryEvent extends Event {

    public static class Builder extends EventBuilder<FlurryEvent> {

        public Builder(String eventName) {
            super(eventName);
        }

        @Override
        public FlurryEvent getNewInstance(String eventName) {
            // Runs inside the base-class constructor, so it must not depend on fields of this
            // Builder.
            return new FlurryEvent(eventName);
        }
    }

    public static void setUserProperty(Gender pGender, int pAnketaId, boolean pIsVip, int pAge) {
        // Gender is sent as a byte: 1 for MALE and 0 for anything else, including a null gender.
        FlurryAgent.setGender((byte) (pGender == Gender.MALE ? 1 : 0));
        FlurryAgent.setUserId(String.valueOf(pAnketaId));
        FlurryAgent.setAge(pAge);
    }

    public FlurryEvent(String eventName) {
        super(eventName);
    }

    @Override
    public String getTag() {
        return FlurryEvent.class.getSimpleName();
    }

    @Override
    public void send(Context context, String tag, Bundle bundle) {
        // Flurry accepts only string parameters, so each bundle value is flattened with
        // String.valueOf(). A null bundle logs the event with no parameters.
        Map<String, String> params = new HashMap<String, String>();
        if(bundle != null) {
            for(String key : bundle.keySet()) {
                params.put(key, String.valueOf(bundle.get(key)));
            }
        }
        FlurryAgent.logEvent(tag, params);
    }
}
