package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

/**
 * The product a token is asked for.
 */
public class PurchaseTokenRequestItem {
    public String type;
    public String productId;
}
