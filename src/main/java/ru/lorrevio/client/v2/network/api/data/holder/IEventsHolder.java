package ru.lorrevio.client.v2.network.api.data.holder;

import java.util.List;

import ru.lorrevio.client.model.event.Event;

/**
 * Events of the user.
 */
public interface IEventsHolder {

    List<Event> getEvents();
}
