/*
 * Cursor links to the next and previous page, each with an id and a mode.
 */
package ru.lorrevio.client.v2.network.api.data;

public interface IPagination {
    ICursorBasedPagingArrowWithIntegerId getNext();

    ICursorBasedPagingArrowWithIntegerId getPrev();
}
