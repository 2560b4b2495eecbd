package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.model.GenderFilter;

/**
 * Who may write to the user.
 */
public interface IMessengerFilterSettings {

    GenderFilter getGenderFilter();
    boolean isOnlyLiked();
    boolean isOnlyVip();
}
