package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

/**
 * Answer to a step of the phone confirmation.
 */
public class RealUserSuccessResponse extends RetrofitResponseApi6 {
}
