package ru.lorrevio.client.v2.view.geo.geolist;

import ru.lorrevio.client.model.GeoItem;

/**
 * Receives the place picked in a geo list.
 */
public interface OnGeoSelectedListener {
    void onGeoSelected(GeoItem item);
}
