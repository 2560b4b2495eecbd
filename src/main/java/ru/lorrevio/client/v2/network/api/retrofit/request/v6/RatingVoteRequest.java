/*
 * Has one public int, serialized as voteSource, that callers set directly.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

public class RatingVoteRequest extends RetrofitRequestApi6 {

    @SerializedName("voteSource")
    public int mVoteSource;
}
