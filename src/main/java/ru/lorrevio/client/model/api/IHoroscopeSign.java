package ru.lorrevio.client.model.api;

/**
 * A zodiac sign; its code is the sign's English name in lower case (e.g. "aries").
 */
public interface IHoroscopeSign {
    String getCode();
}
