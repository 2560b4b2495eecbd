package ru.lorrevio.client.v2.network.api.data;

/**
 * Информация об участии в выборах
 */
public interface IElectionEnabled {

    /**
     * Independent of isAllowedForGeo; one flag being true does not imply the other.
     */
    boolean isEnabled();

    boolean isAllowedForGeo();
}
