package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

/**
 * A group of interests.
 */
public interface IInterestsItem {

    int getCount();
    String getTitle();
    List<IInterest> getInterests();
}
