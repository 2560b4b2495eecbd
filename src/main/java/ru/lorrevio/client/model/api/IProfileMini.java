/*
 * Compact read-only profile: identity, age and gender, account balance, unread and new-visit
 * counters, square photo URL, and status flags. IProfile extends it with photo, visit and
 * list-membership details.
 */
package ru.lorrevio.client.model.api;

import ru.lorrevio.client.model.Gender;

public interface IProfileMini {

    public int getAccountBalance();

    public int getAge();

    public Gender getGender();

    public int getId();

    public String getLogin();

    public String getName();

    public int getNewVisits();

    public String getSquarePhotoUrl();

    public int getUnreadMessages();

    public int getUnreadNotifications();

    public boolean hasDefaultPhoto();

    public boolean isConfirmedPhone();

    public boolean isIncognitoIsOn();

    public boolean isPhotosVerified();

    boolean isVip();
}
