package ru.lorrevio.client.v2.network.api.data;

/**
 * A complaint already sent.
 */
public interface IExistingComplaint {

    String getType();
}
