package ru.lorrevio.client.v2.network.api.retrofit.client;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import ru.lorrevio.client.v2.domain.social.instagram.model.InstagramEnvelope;
import ru.lorrevio.client.v2.domain.social.instagram.model.media.InstagramMedia;

/**
 * Instagram API. The access token is added to every request by InstagramClientInterceptor.
 */
public interface InstagramClient {

    /**
     * Recent media of the signed-in user, newest first, between the two media ids.
     */
    @GET("users/self/media/recent/")
    Call<InstagramEnvelope<InstagramMedia>> getMedia(@Query("count") int count,
                                                     @Query("min_id") String minId,
                                                     @Query("max_id") String maxId);
}
