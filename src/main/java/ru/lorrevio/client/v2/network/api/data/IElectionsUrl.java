package ru.lorrevio.client.v2.network.api.data;

/**
 * Информация о url голосования
 */
public interface IElectionsUrl {
    /**
     * Address of the voting page, as returned by the backend.
     */
    String getUrl();
}
