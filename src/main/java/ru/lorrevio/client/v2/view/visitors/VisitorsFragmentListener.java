package ru.lorrevio.client.v2.view.visitors;

/**
 * List actions of the visitors screen: load the next page, reload from the start.
 */
public interface VisitorsFragmentListener {

    void onMoreLoad();

    void onRefresh();
}
