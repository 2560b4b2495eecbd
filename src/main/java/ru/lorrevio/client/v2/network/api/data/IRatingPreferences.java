/*
 * Rating filter settings: a near-me flag, gender as a string, an age range, a Location and its
 * LocationName.
 */
package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.model.api.v6.AgeRange;
import ru.lorrevio.client.model.api.v6.Location;
import ru.lorrevio.client.model.api.v6.LocationName;

public interface IRatingPreferences {
    boolean isNearMe();

    String getGender();

    AgeRange getAgeRange();

    Location getLocation();

    LocationName getLocationName();
}
