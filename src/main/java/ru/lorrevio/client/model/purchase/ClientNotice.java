/*
 * Carries two boolean display flags, read by Gson from the "showCpa" and "showPromoLayer" keys and
 * exposed through shouldShowCpa and shouldShowPromoLayer. The object can also travel in a Parcel.
 */
package ru.lorrevio.client.model.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClientNotice implements Parcelable {

    @SerializedName("showCpa")
    protected boolean mShowCpa;

    @SerializedName("showPromoLayer")
    protected boolean mShowPromoLayer;

    public ClientNotice() {

    }

    @Override
    public String toString() {
        return "ClientNotice{" +
                "mShowCpa=" + mShowCpa +
                ", mShowPromoLayer=" + mShowPromoLayer +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is stored as one byte, 1 for true and 0 for false. The promo-layer flag
        // goes first, and the Parcel constructor reads the bytes in that same order.
        dest.writeByte(this.mShowPromoLayer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowCpa ? (byte) 1 : (byte) 0);
    }

    public ClientNotice(Parcel in) {
        // Any non-zero byte reads back as true.
        this.mShowPromoLayer = in.readByte() != 0;
        this.mShowCpa = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ClientNotice> CREATOR = new Parcelable.Creator<ClientNotice>() {
        public ClientNotice createFromParcel(Parcel source) {
            return new ClientNotice(source);
        }

        public ClientNotice[] newArray(int size) {
            return new ClientNotice[size];
        }
    };

    public boolean shouldShowCpa() {
        return mShowCpa;
    }

    public boolean shouldShowPromoLayer() {
        return mShowPromoLayer;
    }
}
