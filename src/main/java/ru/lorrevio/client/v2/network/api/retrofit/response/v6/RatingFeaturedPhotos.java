/*
 * Gson maps the "photos" array of an API 6 body into Photo objects, each with an id, a status,
 * done and total impression counts, and a nested Url that holds the square picture link. Photo and
 * Url implement Parcelable so they can travel through a Parcel. Each writes and reads its fields
 * in one fixed order, and Photo writes its Url as a nested parcelable. isEmpty treats an absent
 * list the same as an empty one.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.v2.network.api.data.IRatingFeaturedPhotos;

/**
 * Photos of the user featured in the rating, with how many of their bought impressions are done.
 */
public class RatingFeaturedPhotos extends RetrofitResponseApi6 implements IRatingFeaturedPhotos {

    @SerializedName("photos")
    private List<Photo> mPhotos;

    @Override
    public List<Photo> getPhotos() {
        return mPhotos;
    }

    @Override
    public boolean isEmpty() {
        // A missing "photos" key leaves the list null, so null counts as empty here, but getPhotos
        // can still return null.
        return mPhotos == null || mPhotos.isEmpty();
    }

    public static class Photo implements Parcelable {

        /**
         * The Android framework uses this to rebuild single Photo objects and arrays of them from
         * a Parcel.
         */
        public static final Creator<Photo> CREATOR = new Creator<Photo>() {
            @Override
            public Photo createFromParcel(Parcel source) {
                return new Photo(source);
            }

            @Override
            public Photo[] newArray(int size) {
                return new Photo[size];
            }
        };

        @SerializedName("id")
        private long mId;

        @SerializedName("status")
        private String mStatus;

        @SerializedName("impressionsDone")
        private int mImpressionsDone;

        @SerializedName("impressionsTotal")
        private int mImpressionsTotal;

        @SerializedName("url")
        private Url mUrl;

        /**
         * Reads in exactly the order writeToParcel writes: id, status, done, total, url; changing
         * one side without the other misreads every later field.
         */
        public Photo(Parcel in) {
            mId = in.readLong();
            mStatus = in.readString();
            mImpressionsDone = in.readInt();
            mImpressionsTotal = in.readInt();
            // The Url class loader lets the Parcel find Url's CREATOR, and a null Url written by
            // writeParcelable reads back as null.
            mUrl = in.readParcelable(Url.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(mId);
            dest.writeString(mStatus);
            dest.writeInt(mImpressionsDone);
            dest.writeInt(mImpressionsTotal);
            dest.writeParcelable(mUrl, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public long getId() {
            return mId;
        }

        /**
         * "active" while impressions are being shown, "inactive" when they are spent.
         */
        public String getStatus() {
            return mStatus;
        }

        public boolean isActive() {
            // The literal comes first, so a null status gives false instead of throwing, and the
            // case is ignored, so "ACTIVE" also counts as active.
            return "active".equalsIgnoreCase(mStatus);
        }

        public int getImpressionsDone() {
            return mImpressionsDone;
        }

        public int getImpressionsTotal() {
            return mImpressionsTotal;
        }

        public Url getUrl() {
            return mUrl;
        }
    }

    /**
     * Wraps the object under the "url" key. Only the square link is kept, and Gson ignores any
     * other keys inside it.
     */
    public static class Url implements Parcelable {

        public static final Creator<Url> CREATOR = new Creator<Url>() {
            @Override
            public Url createFromParcel(Parcel source) {
                return new Url(source);
            }

            @Override
            public Url[] newArray(int size) {
                return new Url[size];
            }
        };

        @SerializedName("squareUrl")
        private String mSquareUrl;

        public Url(Parcel in) {
            mSquareUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mSquareUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getSquareUrl() {
            return mSquareUrl;
        }
    }
}
