/*
 * Sends analytics events to AppsFlyer. send() copies the given bundle into a string map and logs
 * it through AppsFlyerLib under the event name. The nested Builder supplies AppsFlyerEvent
 * instances to the shared EventBuilder code, and setUserProperty links later events to the app's
 * user id.
 */
package ru.lorrevio.client.v2.analytics;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.v2.analytics.base.Event;
import ru.lorrevio.client.v2.analytics.base.EventBuilder;

/**
 * Wrapper for AppsFlyer events
 */
public class AppsFlyerEvent extends Event {

    @Override
    public void send(Context context, String eventName, Bundle map) {
        // Every value is converted with String.valueOf(). A null bundle logs the event with an
        // empty map.
        Map<String, Object> eventValue = new HashMap<>();
        if(map != null) {
            for(String key: map.keySet()) {
                // String.valueOf turns the int 5 into "5" and a null value into the text "null".
                eventValue.put(key, String.valueOf(map.get(key)));
            }
        }
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue);
    }

    public AppsFlyerEvent(String eventName) {
        super(eventName);
    }

    @Override
    public String getTag() {
        // The tag is the simple class name, "AppsFlyerEvent".
        return AppsFlyerEvent.class.getSimpleName();
    }

    public static void setUserProperty(int userId) {
        // User id 42 is registered as the customer id "42".
        AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(userId));
    }

    public static class Builder extends EventBuilder<AppsFlyerEvent> {

        public Builder(String eventName) {
            super(eventName);
        }

        @Override
        public AppsFlyerEvent getNewInstance(String eventName) {
            // Supplies the concrete AppsFlyerEvent for the given name whenever the builder needs a
            // new instance.
            return new AppsFlyerEvent(eventName);
        }
    }
}
