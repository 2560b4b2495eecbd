/*
 * Tag and name pair that can travel in a Parcel. writeToParcel writes tag then name, and the
 * private Parcel constructor reads them back in that order.
 */
package ru.lorrevio.client.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tab of the notifications feed: its tag (which notifications it holds) and its title.
 */
public class NotificationSection implements Parcelable {
    public String tag;
    public String name;

    public NotificationSection() {
    }

    /**
     * The read order must match writeToParcel; swapping these lines would put each string into the
     * other field.
     */
    private NotificationSection(Parcel in) {
        tag = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null after a round trip.
        dest.writeString(tag);
        dest.writeString(name);
    }

    public static final Creator<NotificationSection> CREATOR = new Creator<NotificationSection>() {
        @Override
        public NotificationSection createFromParcel(Parcel in) {
            return new NotificationSection(in);
        }

        @Override
        public NotificationSection[] newArray(int size) {
            return new NotificationSection[size];
        }
    };
}
