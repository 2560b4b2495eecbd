package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

/**
 * What was bought in the store: its receipt, signature and price.
 */
public class PurchaseRequestProduct {
    public String type;
    public String bundle;
    public String signature;
    public String currency;
    public float amount;
}
