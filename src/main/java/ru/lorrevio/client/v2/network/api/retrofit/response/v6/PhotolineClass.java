/*
 * A photoline class parsed from JSON as an id string and a special flag, and also Parcelable. The
 * raw id is kept as a string and mapped to the Id enum only when getId is called, so unknown ids
 * survive parcelling unchanged. Equality and hashing cover both fields, and the parcel order is id
 * first, then the flag as a byte.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PhotolineClass implements Parcelable {
    /**
     * Android uses this public static CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Creator<PhotolineClass> CREATOR = new Creator<PhotolineClass>() {
        @Override
        public PhotolineClass createFromParcel(Parcel source) {
            return new PhotolineClass(source);
        }

        @Override
        public PhotolineClass[] newArray(int size) {
            return new PhotolineClass[size];
        }
    };

    @SerializedName("id")
    private String mId;

    @SerializedName("isSpecial")
    private boolean mIsSpecial;

    /**
     * Reads fields in the order writeToParcel writes them; a nonzero byte means special.
     */
    public PhotolineClass(Parcel parcel) {
        mId = parcel.readString();
        mIsSpecial = parcel.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhotolineClass pc = (PhotolineClass) o;

        if (mIsSpecial != pc.mIsSpecial) return false;
        return mId != null ? mId.equals(pc.mId) : pc.mId == null;
    }

    @Override
    public int hashCode() {
        // Combines the id hash with 1 or 0 for the flag; a null id with the flag set gives 31 * 0
        // + 1 = 1.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mIsSpecial ? 1 : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeByte((byte) (mIsSpecial ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Known ids paired with their wire strings; toString returns the wire string, not the constant
     * name.
     */
    public enum Id {
        REGULAR("regular"),
        GAY("gay"),
        BDSM("bdsm"),
        COMMERCE("commerce");

        private final String mId;

        Id(String id) {
            mId = id;
        }

        /**
         * Compares against each constant's string in turn; any other value, including null, falls
         * back to REGULAR, so "gay" gives GAY and an unknown "vip" gives REGULAR.
         */
        public static Id getIdByString(String type) {
            if (REGULAR.mId.equals(type)) {
                return REGULAR;
            } else if (GAY.mId.equals(type)) {
                return GAY;
            } else if (BDSM.mId.equals(type)) {
                return BDSM;
            } else if (COMMERCE.mId.equals(type)) {
                return COMMERCE;
            }
            return REGULAR;
        }

        @Override
        public String toString() {
            return mId;
        }
    }

    /**
     * Maps the stored string on every call; two objects with different unknown ids both report
     * REGULAR here yet are not equal.
     */
    public Id getId() {
        return Id.getIdByString(mId);
    }

    public boolean isSpecial() {
        return mIsSpecial;
    }

    @Override
    public String toString() {
        return "PhotolineClass{" +
                "mId='" + mId + '\'' +
                ", mIsSpecial=" + mIsSpecial +
                '}';
    }
}
