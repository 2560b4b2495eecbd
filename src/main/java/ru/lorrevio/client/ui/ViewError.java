package ru.lorrevio.client.ui;

/**
 * A screen that a request callback tells to show its data again, or to offer a retry.
 */
public interface ViewError {

    void showViewRetry();

    void showDateView();
}
