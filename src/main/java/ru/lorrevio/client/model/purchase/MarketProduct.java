/*
 * An immutable record of a store product, holding its id, subscription flag, price text,
 * description and coin count. getJson turns it into a JSONObject and the JSON constructor rebuilds
 * it from one, using the same five keys in both directions.
 */
package ru.lorrevio.client.model.purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketProduct {
    public final boolean isSubscription;
    public final String productId;
    public final String price;
    public final String description;
    public final int coins;



    public MarketProduct(String productId, boolean subscription, String price, String description, int coins) {
        this.productId = productId;
        isSubscription = subscription;
        this.price = price;
        this.description = description;
        this.coins = coins;
    }

    public JSONObject getJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("productId", productId);
        jo.put("isSubscription", isSubscription);
        jo.put("price", price);
        jo.put("description", description);
        jo.put("coins", coins);
        return jo;
    }

    /**
     * Every key is read with a strict getter, so a missing key or a value of the wrong type throws
     * JSONException instead of falling back to a default.
     */
    public MarketProduct(JSONObject jo) throws JSONException {
        this.productId = jo.getString("productId");
        this.isSubscription = jo.getBoolean("isSubscription");
        this.price = jo.getString("price");
        this.description = jo.getString("description");
        this.coins = jo.getInt("coins");
    }
}
