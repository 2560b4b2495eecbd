package ru.lorrevio.client.model.api;

/**
 * A location by ids: country, region, city and metro, and its code string.
 */
public interface ILocation {
    int getCity();

    int getCountry();

    String getLocation();

    int getMetro();

    int getRegion();
}
