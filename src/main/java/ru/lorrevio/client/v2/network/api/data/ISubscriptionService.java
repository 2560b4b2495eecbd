package ru.lorrevio.client.v2.network.api.data;

/**
 * A subscription of the user.
 */
public interface ISubscriptionService {
}
