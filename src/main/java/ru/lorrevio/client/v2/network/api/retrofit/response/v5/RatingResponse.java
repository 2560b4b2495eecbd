/*
 * Adds a public rating list field, read directly rather than through a getter, to the place code
 * response.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import ru.lorrevio.client.model.rate.RatingList;

public class RatingResponse extends PlaceCodeResponse {

    public RatingList rating;

}
