package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingFeaturedPhotosShowcase;

/**
 * Photos that can be featured in the rating and the products to do it.
 */
public interface IRatingFeaturedPhotosShowcase {

    List<RatingFeaturedPhotosShowcase.Product> getProducts();
    List<RatingFeaturedPhotosShowcase.Photo> getPhotos();
    boolean isPhotosEmpty();
}
