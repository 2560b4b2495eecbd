/*
 * Holds the events list parsed from the events key and returns that same list object, or null when
 * the key is missing.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.model.event.Event;
import ru.lorrevio.client.v2.network.api.data.holder.IEventsHolder;

public class GetEventsResponse extends RetrofitResponseApi5 implements IEventsHolder {

    @SerializedName("events")
    private List<Event> mEvents;

    @Override
    public List<Event> getEvents() {
        return mEvents;
    }
}
