package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.v2.domain.settings.SearchVisibility;

/**
 * Who may find the user in the search.
 */
public interface ISearchVisibilityStatus {

    SearchVisibility getSearchVisibility();
}
