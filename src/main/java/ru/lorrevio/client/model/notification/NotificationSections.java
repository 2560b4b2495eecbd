/*
 * Ordered list of NotificationSection tabs that crosses Parcels as a typed list. Each element is
 * written and rebuilt through NotificationSection's own CREATOR.
 */
package ru.lorrevio.client.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the notifications feed, in order.
 */
public class NotificationSections implements Parcelable {
    /**
     * The no-arg constructor leaves this null until a caller sets it.
     */
    public List<NotificationSection> sections;

    public NotificationSections() {
    }

    private NotificationSections(Parcel in) {
        sections = in.createTypedArrayList(NotificationSection.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as an empty one, so after a round trip sections is an empty list
        // and never null.
        dest.writeTypedList(sections == null ? new ArrayList<NotificationSection>() : sections);
    }

    public static final Creator<NotificationSections> CREATOR = new Creator<NotificationSections>() {
        @Override
        public NotificationSections createFromParcel(Parcel in) {
            return new NotificationSections(in);
        }

        @Override
        public NotificationSections[] newArray(int size) {
            return new NotificationSections[size];
        }
    };
}
