/*
 * Lets a host activity report which album its album pages should show.
 */
package ru.lorrevio.client.v2.view.profile.album;

public interface AlbumExhibitor {

    long getCurrentAlbumId();

}
