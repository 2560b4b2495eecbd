package ru.lorrevio.client.v2.view.reject;

/**
 * Asks the reject screen to load its content again.
 */
public interface RefreshListener {

    void onRefresh();
}
