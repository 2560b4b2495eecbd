package ru.lorrevio.client.v2.view.geo.geolist;

/**
 * Receives the place chosen in the geo dialog; geoAutoDetect is true when the user picked their
 * current location.
 */
public interface IGeoDialogSelect {
    void onGeoDialogSelect(String key, String name, boolean geoAutoDetect);
}
