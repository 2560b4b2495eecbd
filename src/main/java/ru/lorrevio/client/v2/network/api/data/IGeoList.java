package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.model.GeoItem;

/**
 * A location with its parent and the locations inside it.
 */
public interface IGeoList extends IApiData {

    String getName();
    String getParent();
    List<GeoItem> getLocations();
}
