/*
 * Exposes read-only names for a location's country, region, city and metro.
 */
package ru.lorrevio.client.model.api.v6;

public interface ILocationName {
    String getCityName();
    String getCountryName();
    String getMetroName();
    String getRegionName();
}
