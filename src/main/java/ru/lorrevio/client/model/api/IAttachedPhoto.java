/*
 * Read-only access to an attached photo's id and three image URLs.
 */
package ru.lorrevio.client.model.api;

public interface IAttachedPhoto {

    String getHugePhotoUrl();

    long getId();

    String getMediumPhotoUrl();

    String getSquarePhotoUrl();
}
