/*
 * Generic fluent builder for events. The constructor asks the subclass for a fresh event through
 * getNewInstance, and each addParam writes to that same event and returns the builder for
 * chaining. build hands back the event itself, not a copy.
 */
package ru.lorrevio.client.v2.analytics.base;

import android.os.Bundle;

public abstract class EventBuilder<EventObject extends Event> {

    public EventObject event;

    public EventBuilder(String eventName) {
        // This overridable call runs before subclass fields are set.
        event = getNewInstance(eventName);
    }

    public abstract EventObject getNewInstance(String eventName);

    public EventBuilder addParam(String key, String value) {
        event.addString(key, value);
        return this;
    }

    public EventBuilder addParam(String key, long value) {
        event.addLong(key, value);
        return this;
    }

    public EventBuilder addParam(String key, double value) {
        event.addDouble(key, value);
        return this;
    }

    public EventBuilder addParams(Bundle bundle) {
        event.setParams(bundle);
        return this;
    }

    /**
     * Every call returns the same instance, so parameters added after build still change the
     * returned event.
     */
    public Event build() {
        return event;
    }
}
