/*
 * Billing product record that Gson fills from JSON through @SerializedName, with store details
 * attached afterwards by setSkuDetails. Equality and hashing use only coins and productId. Two
 * products that differ in type, savings text, duration or flags therefore compare equal, and
 * hashCode uses the same two fields to stay consistent with equals.
 */
package ru.lorrevio.client.v2.billing;

import com.google.gson.annotations.SerializedName;

public class Product {

    @SerializedName("coins")
    private int coins;

    @SerializedName("type")
    protected String mType;

    @SerializedName("productId")
    private String productId;

    /**
     * The JSON key "save" is stored as profit, and toString prints it back under the name save.
     */
    @SerializedName("save")
    private String profit;

    @SerializedName("subscription")
    private boolean subscription;

    @SerializedName("popular")
    private boolean popular;

    /**
     * The JSON key "days" is stored as duration.
     */
    @SerializedName("days")
    private int duration;

    /**
     * Not annotated, so Gson maps it under its own field name; otherwise it stays null until
     * setSkuDetails is called.
     */
    public SkuDetails skuDetails;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain Product.
        if (o == null || getClass() != o.getClass()) return false;

        Product product = (Product) o;

        if (coins != product.coins) return false;
        // Null-safe: two products that both lack a productId are equal when their coins match.
        return productId != null ? productId.equals(product.productId) : product.productId == null;

    }

    @Override
    public int hashCode() {
        // Combines the two fields with multiplier 31, for example coins 100 and a null productId
        // give 31 * 100 + 0 = 3100.
        int result = coins;
        result = 31 * result + (productId != null ? productId.hashCode() : 0);
        return result;
    }

    public int getCoins() {
        return coins;
    }

    public int getDuration() {
        return duration;
    }

    public String getProductId() {
        return productId;
    }

    public String getProfit() {
        return profit;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getType() {
        return mType;
    }

    public boolean isPopular() {
        return popular;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        return "Product{" +
                "type='" + mType + '\'' +
                ", coins=" + coins +
                ", productId='" + productId + '\'' +
                ", save='" + profit + '\'' +
                ", subscription=" + subscription +
                ", popular=" + popular +
                ", duration=" + duration +
                '}';
    }
}
