package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

/**
 * Asks a token to buy a product with.
 */
public class PurchaseTokenRequest extends RetrofitRequestApi5 {
    public PurchaseTokenRequestItem product;
}
