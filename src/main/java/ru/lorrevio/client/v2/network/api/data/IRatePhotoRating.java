package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.model.RatePhotoRating;

/**
 * Result of rating a photo.
 */
public interface IRatePhotoRating {

    RatePhotoRating getRatePhotoRating();
}
