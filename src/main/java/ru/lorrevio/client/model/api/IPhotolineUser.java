/*
 * Read-only accessors for a photoline post's author; getLocationId returns a whole Location
 * object, not a number.
 */
package ru.lorrevio.client.model.api;

import ru.lorrevio.client.model.api.v6.Location;

/**
 * The author of a photoline post.
 */
public interface IPhotolineUser {
    int getAge();

    int getAnketaId();

    String getGender();

    Location getLocationId();

    String getLocationName();

    String getName();

    boolean isVip();
}
