package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

/**
 * A purchase made in the store, to be checked by the server.
 */
public class PurchaseRequest extends RetrofitRequestApi5 {
    public PurchaseRequestProduct product;
}
