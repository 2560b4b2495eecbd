package ru.lorrevio.client.ui;

/**
 * What an older screen's host activity does for its fragments: refresh, the refresh item's
 * progress, and the loading, error and data views.
 */
public interface IMambaViewMethods {

    void onRefreshPressed();

    void showLoadingView();

    void showTroubleView(String errorText);

    void showNormalView();

    void startProgressActionAnimation();

    void stopProgressActionAnimation();
}
