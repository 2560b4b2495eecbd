/*
 * Carries a navigation target as an int code plus a photo id, and passes them between Android
 * components as a Parcelable. A new instance is REDIRECTION_UNKNOWN unless a code is given.
 * setPhotoId also switches the target to the profile-photo screen. The parcel constructor reads
 * the two ints back in the same order that writeToParcel writes them.
 */
package ru.lorrevio.client.v2.view.profile;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RedirectionEssence implements Parcelable
{
    public static final int REDIRECTION_UNKNOWN = -1;
    public static final int REDIRECTION_PROFILE = 0;
    public static final int REDIRECTION_PROFILE_PHOTO = 1;
    public static final int REDIRECTION_PROFILE_UPLOAD_PHOTO = 2;
    public static final int REDIRECTION_PROFILE_EDIT = 3;
    public static final int REDIRECTION_HIT_LIST = 4;
    public static final int REDIRECTION_CONTACTS = 5;
    public static final int REDIRECTION_SEARCH = 6;
    public static final int REDIRECTION_SETTINGS_NOTIFICATION = 7;
    public static final int REDIRECTION_SETTINGS_PRIVATE = 8;
    public static final int REDIRECTION_SETTINGS_SUPPORT = 9;
    public static final int REDIRECTION_SETTINGS_PASSWORD = 10;

    /**
     * Starts at -1, so an essence built with the no-argument constructor reads as unknown.
     */
    public int redirectionType = REDIRECTION_UNKNOWN;

    /**
     * Source-retained lint check that limits the constructor argument to the twelve codes above.
     */
    @IntDef({REDIRECTION_CONTACTS, REDIRECTION_HIT_LIST, REDIRECTION_PROFILE,
            REDIRECTION_PROFILE_EDIT, REDIRECTION_PROFILE_PHOTO, REDIRECTION_PROFILE_UPLOAD_PHOTO,
            REDIRECTION_SEARCH, REDIRECTION_SETTINGS_NOTIFICATION, REDIRECTION_SETTINGS_PRIVATE,
            REDIRECTION_SETTINGS_SUPPORT, REDIRECTION_SETTINGS_PASSWORD, REDIRECTION_UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Redirection {}

    /**
     * Stays 0 unless setPhotoId or a direct assignment sets it.
     */
    public int photoId;

    public RedirectionEssence(@RedirectionEssence.Redirection int redirectionTo)
    {
        this.redirectionType = redirectionTo;
    }

    public RedirectionEssence()
    {
    }

    /**
     * Calling this on an essence made for another target changes that target to the photo screen.
     */
    public void setPhotoId(int value)
    {
        photoId = value;
        redirectionType = REDIRECTION_PROFILE_PHOTO;
    }

    public int getPhotoId()
    {
        return photoId;
    }

    public int getRedirectionType()
    {
        return redirectionType;
    }

    /**
     * Creator realization for Parcelable
     */
    public static final Creator<RedirectionEssence> CREATOR = new Creator<RedirectionEssence>()
    {
        public RedirectionEssence createFromParcel(Parcel in)
        {
            return new RedirectionEssence(in);
        }

        public RedirectionEssence[] newArray(int size)
        {
            return new RedirectionEssence[size];
        }
    };

    /**
     * Field order here must match writeToParcel, photoId first and then redirectionType; reversing
     * either side would swap the two values.
     */
    public RedirectionEssence(Parcel in)
    {
        photoId = in.readInt();
        redirectionType = in.readInt();
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(photoId);
        dest.writeInt(redirectionType);
    }
}
