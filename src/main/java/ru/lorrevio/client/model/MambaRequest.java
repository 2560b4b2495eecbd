/*
 * Sets common request fields when constructed, using the app settings. It stores the settings'
 * location as float coordinates and the language code, with a fixed timestamp date type.
 */
package ru.lorrevio.client.model;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LocaleUtils;

public class MambaRequest {
    public String lang_id;
    public float lat;
    public float lng;
    public String dateType = "timestamp";

    public MambaRequest() {
        // Without settings, lat and lng stay 0 and lang_id stays null; with settings but no
        // location, only the coordinates stay 0.
        if (null != MambaApplication.getSettings()) {
            final android.location.Location location = MambaApplication.getSettings().getLocation();
            if (null != location) {
                lat = (float) location.getLatitude();
                lng = (float) location.getLongitude();
            }
            lang_id = LocaleUtils.getLanguageCode();
        }
    }
}
