package ru.lorrevio.client.v2.network.api.data.holder;

/**
 * Interests of a profile.
 */
public interface IInterestsHolder {
}
