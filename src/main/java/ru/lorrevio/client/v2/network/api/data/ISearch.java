/*
 * Search result data extending IApiDataEx, with a total count, filters, profiles and a
 * SearchNavigation object.
 */
package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.model.Filter;
import ru.lorrevio.client.model.SearchNavigation;
import ru.lorrevio.client.model.api.IProfile;

/**
 * Интерфейс для списка найденных профилей и фильтров
 */
public interface ISearch extends IApiDataEx {
    /**
     * This is kept apart from getProfiles, so it need not equal that list's size.
     */
    int getTotalCount();

    List<Filter> getFilters();

    List<IProfile> getProfiles();

    SearchNavigation getSearchNavigation();
}
