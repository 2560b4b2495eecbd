package ru.lorrevio.client.stubs;

/**
 * Stands in for one area of the service's API (sign-in, encounters, chat, ...): registers the
 * endpoints it answers. Each area is one class under stubs/server, listed in {@link StandInAreas}.
 */
public interface ApiArea {

    void register(ApiRoutes routes);
}
