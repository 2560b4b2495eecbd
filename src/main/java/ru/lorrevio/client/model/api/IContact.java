package ru.lorrevio.client.model.api;

import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Interface class for user's contact
 */
public interface IContact extends Parcelable {

    /**
     * Marks getContactType values as one of the TYPE_ constants. Source retention means the
     * annotation is dropped at compile time, so nothing checks the value at runtime and any int
     * may still be returned.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Anketa contact
     */
    static final int TYPE_ANKETA = 1;

    /**
     * Web application contact
     */
    static final int TYPE_WEB_APP = 2;

    /**
     * Email contact
     */
    static final int TYPE_EMAIL = 3;

    /**
     * @return Contact id
     */
    public int getContactId();

    /**
     * @return Name of the contact
     */
    public String getContactName();

    /**
     * @return Type of the contact. One of the TYPE_ constants
     */
    @Type
    public int getContactType();

    /**
     * @return Last sent message
     */
    public IMessage getLastMessage();

    /**
     * @return Messages count
     */
    public int getMessagesCount();

    /**
     * @return Contact profile
     */
    public IProfile getProfile();

    /**
     * @return Last message timestamp
     */
    public long getTimestamp();

    /**
     * @return Unread messages count
     */
    public int getUnreadCount();

    /**
     * Sets unread messages count
     */
    public void setUnreadCount(int unreadCount);
}
