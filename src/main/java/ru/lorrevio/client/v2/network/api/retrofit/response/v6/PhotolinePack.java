/*
 * A photoline pack with a number of views and its price in coins, parsed from JSON and Parcelable.
 * Both ints are written and read in the same order, views then coins; swapping the order on one
 * side only would swap the two values after a round trip.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PhotolinePack implements Parcelable {
    public static final Creator<PhotolinePack> CREATOR = new Creator<PhotolinePack>() {
        @Override
        public PhotolinePack createFromParcel(Parcel source) {
            return new PhotolinePack(source);
        }

        @Override
        public PhotolinePack[] newArray(int size) {
            return new PhotolinePack[size];
        }
    };

    @SerializedName("numberOfViews")
    private int mNumberOfViews;

    @SerializedName("coins")
    private int mCoins;

    /**
     * Reads views first, matching the order in writeToParcel.
     */
    public PhotolinePack(Parcel parcel) {
        mNumberOfViews = parcel.readInt();
        mCoins = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mNumberOfViews);
        dest.writeInt(mCoins);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCoins() {
        return mCoins;
    }

    public int getNumberOfViews() {
        return mNumberOfViews;
    }
}
