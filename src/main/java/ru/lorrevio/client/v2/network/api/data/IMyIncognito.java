package ru.lorrevio.client.v2.network.api.data;

/**
 * Whether the incognito mode of the user is on.
 */
public interface IMyIncognito {

    boolean isOn();
}
