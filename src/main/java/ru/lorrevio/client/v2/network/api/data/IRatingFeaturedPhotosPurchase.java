package ru.lorrevio.client.v2.network.api.data;

/**
 * Result of buying a feature of a photo in the rating.
 */
public interface IRatingFeaturedPhotosPurchase {
}
