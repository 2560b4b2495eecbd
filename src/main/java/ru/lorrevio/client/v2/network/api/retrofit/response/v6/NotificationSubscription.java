/*
 * One notification subscription entry with id, name, description and a subscribed flag, parsed by
 * Gson and also passed between Android components as a Parcelable. The flag is the only field
 * changed after creation, through setSubscribed. Equality and hashing use id, name and description
 * only, so flipping the flag keeps an object equal to its earlier state and in the same hash
 * bucket. Writing to and reading from a Parcel follow one fixed field order.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.notification.subscriptions.INotificationSubscription;

public class NotificationSubscription extends RetrofitResponseApi6 implements INotificationSubscription, Parcelable {

    /**
     * Android looks up this public static CREATOR to rebuild instances from a Parcel; it delegates
     * to the Parcel constructor.
     */
    public static final Creator<NotificationSubscription> CREATOR = new Creator<NotificationSubscription>() {
        @Override
        public NotificationSubscription createFromParcel(Parcel source) {
            return new NotificationSubscription(source);
        }

        @Override
        public NotificationSubscription[] newArray(int size) {
            return new NotificationSubscription[size];
        }
    };

    @SerializedName("id")
    private long mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("subscribed")
    private boolean mIsSubscribed;

    /**
     * No-arg constructor that Gson can use when building the object from JSON.
     */
    public NotificationSubscription() {
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public boolean isSubscribed() {
        return mIsSubscribed;
    }

    @Override
    public void setSubscribed(boolean subscribed) {
        // Changes only local state; equals and hashCode ignore this field.
        mIsSubscribed = subscribed;
    }

    @Override
    public String toString() {
        return "NotificationSubscription{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mIsSubscribed=" + mIsSubscribed +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Compares classes exactly rather than using instanceof, so a subclass instance never
        // equals a plain NotificationSubscription.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NotificationSubscription that = (NotificationSubscription) o;

        if (mId != that.mId) {
            return false;
        }

        // Null-safe comparison: two null names match, a null and a non-null name do not.
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) {
            return false;
        }
        return mDescription != null ? mDescription.equals(that.mDescription) : that.mDescription == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its two halves, as Long.hashCode does; for id
        // 5 with null name and description the result is 31 * (31 * 5) = 4805.
        int result = (int) (mId ^ (mId >>> 32));
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written values.
        return 0;
    }

    /**
     * The write order must match the Parcel constructor: id, then name, then description, then
     * subscribed as one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(this.mName);
        dest.writeString(this.mDescription);
        dest.writeByte(mIsSubscribed ? (byte) 1 : 0);
    }

    /**
     * Public so that CREATOR can rebuild an instance from the Parcel.
     */
    public NotificationSubscription(Parcel in) {
        this.mId = in.readLong();
        this.mName = in.readString();
        this.mDescription = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written by writeToParcel.
        this.mIsSubscribed = in.readByte() != 0;
    }
}
