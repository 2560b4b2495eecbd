package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import ru.lorrevio.client.v2.network.api.data.IRatingFeaturedPhotosPurchase;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.RetrofitResponseApi5;

/**
 * Result of buying a feature of a photo in the rating. Sold through API 5, so errors come in the body.
 */
public class RatingFeaturedPhotosPurchase extends RetrofitResponseApi5 implements IRatingFeaturedPhotosPurchase {
}
