/*
 * Holds one purchasable tariff. Gson fills the eight annotated fields from server JSON, while
 * type, price micros and SKU JSON carry no @SerializedName and are normally set through their
 * setters. Parcelable support lets a Tariff pass between Android components inside a Parcel or
 * Bundle. The Parcel constructor must read the fields in exactly the order writeToParcel writes
 * them, so the two methods have to change together.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Tariff implements Parcelable {

    @SerializedName("coins")
    private int mCoins;

    @SerializedName("chosen")
    private boolean mIsChosen;

    @SerializedName("price")
    private String mPrice;

    @SerializedName("currency")
    private String mCurrency;

    @SerializedName("profit")
    private String mProfit;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("productId")
    private String mProductId;

    @SerializedName("volume")
    private int mVolume;

    private String mType;
    private String mPriceMicros;
    private String mSkuJson;

    /**
     * Creates an empty tariff whose fields keep Java defaults (0, false, null), for Gson or
     * callers that fill it through setters.
     */
    public Tariff() {}

    /**
     * Reads values in the same order writeToParcel writes them; inserting a field in only one of
     * the two methods would shift every later read into the wrong slot.
     */
    public Tariff(Parcel in) {
        mCoins = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        mIsChosen = in.readByte() != 0;
        mPrice = in.readString();
        mCurrency = in.readString();
        mProfit = in.readString();
        mDescription = in.readString();
        mProductId = in.readString();
        mVolume = in.readInt();
        mType = in.readString();
        mPriceMicros = in.readString();
        mSkuJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCoins);
        dest.writeByte((byte) (mIsChosen ? 1 : 0));
        dest.writeString(mPrice);
        dest.writeString(mCurrency);
        dest.writeString(mProfit);
        dest.writeString(mDescription);
        dest.writeString(mProductId);
        dest.writeInt(mVolume);
        dest.writeString(mType);
        dest.writeString(mPriceMicros);
        dest.writeString(mSkuJson);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcel and Bundle use this creator to rebuild single Tariff objects and typed arrays of
     * them.
     */
    public static final Creator<Tariff> CREATOR = new Creator<Tariff>() {
        @Override
        public Tariff createFromParcel(Parcel in) {
            return new Tariff(in);
        }

        @Override
        public Tariff[] newArray(int size) {
            return new Tariff[size];
        }
    };

    public int getCoins() {
        return mCoins;
    }

    public void setCoins(int coins) {
        mCoins = coins;
    }

    public boolean isChosen() {
        return mIsChosen;
    }

    public void setChosen(boolean chosen) {
        mIsChosen = chosen;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    /**
     * Profit and volume have no setters, so they come only from JSON or from a Parcel.
     */
    public String getProfit() {
        return mProfit;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public int getVolume() {
        return mVolume;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getPriceMicros() {
        return mPriceMicros;
    }

    public void setPriceMicros(String priceMicros) {
        mPriceMicros = priceMicros;
    }

    public void setSkuJson(String skuJson) {
        this.mSkuJson = skuJson;
    }

    public String getSkuJson() {
        return mSkuJson;
    }
}
