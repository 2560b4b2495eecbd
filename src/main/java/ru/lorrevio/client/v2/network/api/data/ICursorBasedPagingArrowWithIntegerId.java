package ru.lorrevio.client.v2.network.api.data;

/**
 * Ссылка на следующую страницу пагинации, базируещейся на курсорах
 */
public interface ICursorBasedPagingArrowWithIntegerId {
    /**
     * Cursor id of the page this arrow points to; read together with getMode.
     */
    int getId();

    String getMode();
}
