package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

/**
 * Base of the responses that list products; each subclass reads its own kind of products.
 */
public class GetProductsResponse extends RetrofitResponseApi5 {
}
