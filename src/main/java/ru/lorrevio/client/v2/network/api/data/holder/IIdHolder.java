package ru.lorrevio.client.v2.network.api.data.holder;

/**
 * An id given by the server.
 */
public interface IIdHolder {

    int getId();
}
