package ru.lorrevio.client.model.api;

import ru.lorrevio.client.model.api.v6.ILocationName;

/**
 * A location with both the ids and the names of its parts.
 */
public interface INamedLocation extends ILocation, ILocationName {
}
