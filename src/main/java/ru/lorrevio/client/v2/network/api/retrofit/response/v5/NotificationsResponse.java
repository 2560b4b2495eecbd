/*
 * Parsed notifications reply with the notification list, the section data and a total taken from
 * the totalNotifications key.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.model.notification.Notification;
import ru.lorrevio.client.model.notification.NotificationSections;
import ru.lorrevio.client.v2.network.api.data.INotifications;

public class NotificationsResponse extends RetrofitResponseApi5 implements INotifications {

    @SerializedName("notifications")
    private List<Notification> mNotifications;

    @SerializedName("sections")
    private NotificationSections mSections;

    /**
     * Read from its own key instead of counted from the list, so it need not match
     * getNotifications().size(); it is zero when the key is missing.
     */
    @SerializedName("totalNotifications")
    private int mTotalCount;

    @Override
    public List<Notification> getNotifications() {
        return mNotifications;
    }

    @Override
    public NotificationSections getSections() {
        return mSections;
    }

    @Override
    public int getTotalCount() {
        return mTotalCount;
    }
}
