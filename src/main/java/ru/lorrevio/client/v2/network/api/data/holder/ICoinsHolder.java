package ru.lorrevio.client.v2.network.api.data.holder;

/**
 * Coins given for an invitation.
 */
public interface ICoinsHolder {
}
