package ru.lorrevio.client.v2.network.api.data;

/**
 * Settings of the real user confirmation.
 */
public interface IRealUserSetting {
}
