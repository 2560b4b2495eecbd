package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

/**
 * Interests of a profile, also by groups.
 */
public interface IInterests {

    int getCount();
    List<IInterest> getInterests();
    List<IInterestsItem> getInterestsItems();
}
