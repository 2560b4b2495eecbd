package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

/**
 * Base of the API 6 request bodies. The locale goes in the query, so the body holds only the
 * fields of each request.
 */
public class RetrofitRequestApi6 {
}
