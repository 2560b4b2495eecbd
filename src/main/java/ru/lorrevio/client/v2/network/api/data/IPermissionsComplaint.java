package ru.lorrevio.client.v2.network.api.data;

/**
 * What the user is allowed to do about another user.
 */
public interface IPermissionsComplaint {

    boolean isAllowedToBan();
    boolean isAllowedToComplain();
}
