package ru.lorrevio.client.v2.view.support.content;

/**
 * A screen with three states: loading, content and error.
 */
public interface LceView {

    void showLoading();

    void showContent();

    void showError();
}
