package ru.lorrevio.client.v2.view.adapters;

/**
 * Adapter that loops its items: getCount is a multiple of the real item count.
 */
public interface CircularAdapter {

    int getRealCount();
}
