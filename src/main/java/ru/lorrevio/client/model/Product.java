/*
 * Represents a purchasable product: its type, coin amount, SKU, savings label, validation token,
 * error text and subscription flag. extract requires "type", "coins" and "productId", and the last
 * is stored as sku; the other keys are optional. generateJson writes the fields back under the
 * same keys, wrapped in an outer "product" object. equals and hashCode use only type and sku, so
 * products that differ in coins or token still compare equal. The Parcel layout follows the field
 * declaration order.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.util.LogHelper;

/**
 * Object with product
 */
public class Product implements MambaModel {
    /**
     * Product type
     */
    public String type;

    /**
     * Coins amount in product
     */
    public int coins;

    /**
     * SKU product id
     */
    public String sku;

    /**
     * Product save
     */
    public String save;

    /**
     * Token for validation purchase
     */
    public String token;

    /**
     * Error on purchase processing
     */
    public String error;

    /**
     * Is product subscription or one time payment?
     */
    public boolean subscription;

    /*==============================*
     * Construction                 *
     *==============================*/
    public Product(){}

    /*==============================*
     * Methods
     *==============================*/
    @Override
    public void extract(JSONObject data) throws JSONException {
        // get* accessors throw JSONException when these keys are missing, so a payload without
        // type, coins or productId is rejected.
        this.type = data.getString("type");
        this.coins = data.getInt("coins");
        // The JSON key "productId" feeds the sku field and is written back under the same key by
        // generateJson.
        this.sku = data.getString("productId");
        // The optional keys default to an empty string, or false for subscription, when absent.
        this.save = data.optString("save");
        this.token = data.optString("token");
        this.error = data.optString("error");
        this.subscription = data.optBoolean("subscription");
    }

    /**
     * Builds a string such as {"product":{"type":"t","coins":5,"productId":"s",...}}.
     * JSONObject.put with a null value removes the key, so null fields are left out of the output.
     */
    public String generateJson() {
        try {
            JSONObject productData = new JSONObject();
            productData.put("type", this.type);
            productData.put("coins", this.coins);
            productData.put("productId", this.sku);
            productData.put("save", this.save);
            productData.put("token", this.token);
            productData.put("error", this.error);
            productData.put("subscription", this.subscription);

            JSONObject data = new JSONObject();
            data.put("product", productData);
            return data.toString();
        } catch (JSONException e) {
            LogHelper.e("Product", "", e);
            return "";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Product)) return false;

        Product product = (Product) o;

        // The comparison is null-safe, so two products whose sku is null on both sides count as
        // equal on that field.
        if (sku != null ? !sku.equals(product.sku) : product.sku != null) return false;
        if (type != null ? !type.equals(product.type) : product.type != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal products hash alike. For example, type null
        // and sku null give 0, and type null with a non-null sku gives 31*0 plus the sku's hash.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (sku != null ? sku.hashCode() : 0);
        return result;
    }

    /*==============================*
     * Parcelable                   *
     *==============================*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeInt(this.coins);
        dest.writeString(this.sku);
        dest.writeString(this.save);
        dest.writeString(this.token);
        dest.writeString(this.error);
        // The flag is written as 1 or 0, and the constructor reads only 1 as true.
        dest.writeInt(this.subscription ? 1 : 0);
    }

    private Product(Parcel in) {
        this.type = in.readString();
        this.coins = in.readInt();
        this.sku = in.readString();
        this.save = in.readString();
        this.token = in.readString();
        this.error = in.readString();
        this.subscription = in.readInt() == 1;
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
