package ru.lorrevio.client.v2.network.api.data;

/**
 * What identifies the user to the support: profile id, IP address and tracker.
 */
public interface ICredentials {

    int getAnketaId();
    String getIP();
    String getTracker();
}
