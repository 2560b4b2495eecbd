/*
 * Rating entry for one photo: huge-photo URL, anketa id, rating id and a long photo id.
 */
package ru.lorrevio.client.v2.network.api.data;

public interface IPhotoRating {
    String getHugePhotoUrl();
    int getAnketaId();
    int getRatingId();
    long getPhotoId();
}
