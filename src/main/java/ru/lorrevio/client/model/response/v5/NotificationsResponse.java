/*
 * Notification list response with sections and a total count, mapped from JSON and passed between
 * components as a Parcelable. The Parcel order is sections, then the notifications as a parcelable
 * array, then the total, and the constructor reads them in the same order. The notifications field
 * has no SerializedName, so JSON mapping uses its field name.
 */
package ru.lorrevio.client.model.response.v5;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.model.notification.Notification;
import ru.lorrevio.client.model.notification.NotificationSections;

public class NotificationsResponse implements Parcelable {

    @SerializedName("sections")
    public NotificationSections sections;

    public List<Notification> notifications;

    @SerializedName("totalNotifications")
    public int total;

    public NotificationsResponse(Parcel in) {
        sections = in.readParcelable(NotificationSections.class.getClassLoader());
        // readParcelableArray returns a Parcelable[], so copy it into a typed array
        Parcelable[] parcelables = in.readParcelableArray(Notification.class.getClassLoader());
        // Arrays.asList gives a fixed-size list backed by the copied array, so calling add or
        // remove on notifications after unparcelling throws UnsupportedOperationException.
        notifications = Arrays.asList(Arrays.copyOf(parcelables, parcelables.length, Notification[].class));
        total = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sections, flags);
        // notifications must be non-null here; an empty list is written as an empty array.
        dest.writeParcelableArray(notifications.toArray(new Notification[notifications.size()]), flags);
        dest.writeInt(total);
    }

    public static final Creator<NotificationsResponse> CREATOR = new Creator<NotificationsResponse>() {
        @Override
        public NotificationsResponse createFromParcel(Parcel in) {
            return new NotificationsResponse(in);
        }

        @Override
        public NotificationsResponse[] newArray(int size) {
            return new NotificationsResponse[size];
        }
    };
}
