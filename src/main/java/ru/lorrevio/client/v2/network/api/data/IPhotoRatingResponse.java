package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

/**
 * Photos to rate and photos rated.
 */
public interface IPhotoRatingResponse {

    List<IPhotoRating> getPhotoRating();
    List<IPhotoRating> getVotedPhotoRating();
    int getPlaceCode();
}
