package ru.lorrevio.client.v2.network.api.retrofit.client;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import ru.lorrevio.client.v2.network.api.retrofit.request.statistic.MailStatRequest;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RetrofitResponseApi6;

/**
 * Statistics server.
 */
public interface WambaStatistics {

    /**
     * Tells that the user came to the app from a link in a mail.
     */
    @POST("mailstat/")
    Call<RetrofitResponseApi6> sendMailStatStatistics(@Body MailStatRequest request);
}
