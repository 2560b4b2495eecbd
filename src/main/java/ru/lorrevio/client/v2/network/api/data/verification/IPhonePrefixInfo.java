package ru.lorrevio.client.v2.network.api.data.verification;

import java.util.List;

import ru.lorrevio.client.model.api.v6.Country;

/**
 * Countries whose names start with one letter, with their phone prefixes.
 */
public interface IPhonePrefixInfo {

    String getLetter();
    List<Country> getCountries();
}
