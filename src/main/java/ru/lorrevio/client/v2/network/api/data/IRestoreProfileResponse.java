package ru.lorrevio.client.v2.network.api.data;

/**
 * Result of restoring a deleted profile.
 */
public interface IRestoreProfileResponse {

    boolean isDeleted();
}
