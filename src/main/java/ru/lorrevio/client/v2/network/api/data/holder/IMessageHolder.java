package ru.lorrevio.client.v2.network.api.data.holder;

/**
 * A text from the server.
 */
public interface IMessageHolder {

    String getMessage();
}
