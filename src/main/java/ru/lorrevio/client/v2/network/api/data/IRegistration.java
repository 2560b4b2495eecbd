package ru.lorrevio.client.v2.network.api.data;

/**
 * Result of a registration.
 */
public interface IRegistration extends IFormBuilder, IAuthorization {
}
