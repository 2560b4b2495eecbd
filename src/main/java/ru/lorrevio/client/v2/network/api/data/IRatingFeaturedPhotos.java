package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingFeaturedPhotos;

/**
 * Photos of the user featured in the rating.
 */
public interface IRatingFeaturedPhotos {

    List<RatingFeaturedPhotos.Photo> getPhotos();
    boolean isEmpty();
}
