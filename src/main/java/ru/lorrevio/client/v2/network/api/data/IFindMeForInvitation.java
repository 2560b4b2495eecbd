package ru.lorrevio.client.v2.network.api.data;

/**
 * Whether the user is hidden from those who invite friends.
 */
public interface IFindMeForInvitation {

    boolean isHidden();
}
