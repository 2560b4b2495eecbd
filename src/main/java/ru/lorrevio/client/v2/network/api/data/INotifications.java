package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.model.notification.Notification;
import ru.lorrevio.client.model.notification.NotificationSections;

/**
 * Notifications of the user by sections.
 */
public interface INotifications {

    /**
     * Notifications of the user as one list, the sections they are grouped into, and a total count
     * given alongside.
     */
    List<Notification> getNotifications();
    NotificationSections getSections();
    int getTotalCount();
}
