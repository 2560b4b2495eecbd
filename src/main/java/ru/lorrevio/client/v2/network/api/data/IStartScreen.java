package ru.lorrevio.client.v2.network.api.data;

/**
 * The screen the app starts with.
 */
public interface IStartScreen {
}
