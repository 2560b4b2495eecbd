package ru.lorrevio.client.v2.network.api.data;

/**
 * Whether the user has complained already and what he may do next.
 */
public interface IComplaintsState {

    IExistingComplaint getExistingComplaint();
    IPermissionsComplaint getPermissions();
}
