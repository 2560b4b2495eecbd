/*
 * Sends one set of parameters to several builders so that a single call chain produces matching
 * events. Each addParam loops over all builders in list order and returns the wrapper. build
 * collects every builder's event into a new list in that same order.
 */
package ru.lorrevio.client.v2.analytics.base;

import java.util.ArrayList;
import java.util.List;

public class EventBuildersWrapper {
    /**
     * The caller's list is stored as given, so later changes the caller makes to it are seen here.
     */
    public List<? extends EventBuilder> builders;

    public EventBuildersWrapper(List<? extends EventBuilder> builders) {
        this.builders = builders;
    }

    public EventBuildersWrapper addParam(String key, String value) {
        for(EventBuilder builder : builders){
            builder.addParam(key, value);
        }
        return this;
    }

    public EventBuildersWrapper addParam(String key, long value) {
        for(EventBuilder builder : builders){
            builder.addParam(key, value);
        }
        return this;
    }

    public EventBuildersWrapper addParam(String key, double value) {
        for(EventBuilder builder : builders){
            builder.addParam(key, value);
        }
        return this;
    }

    /**
     * An empty builders list yields an empty result, and a null list throws on iteration.
     */
    public List<Event> build() {
        final List<Event> result = new ArrayList<>();
        for(EventBuilder builder : builders){
            result.add(builder.build());
        }
        return result;
    }
}
