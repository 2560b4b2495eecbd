/*
 * Carries a deep-link target type, and for profile photos a photo id, between screens as a
 * Parcelable. MyLinkRedirection creates it from a resolved type and puts it into intent extras,
 * and the receiving side rebuilds it through CREATOR. The parcel holds photoId then
 * redirectionType, and the Parcel constructor reads them in that same order.
 */
package ru.lorrevio.client.v2.utils.initialization.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Redirection gathers certain details about the redirection.
 * Used to process redirection link or key.
 *
 */
public class RedirectionEssence implements Parcelable {

    /**
     * Source-only marker for ints that hold one of the REDIRECTION_ constants. It lists no allowed
     * values of its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Redirection {
    }

    /**
     * Stays -1 for the no-argument constructor; the other constructors overwrite it.
     */
    public int redirectionType = REDIRECTION_UNKNOWN;

    public static final int REDIRECTION_UNKNOWN = -1;

    /**
     * User profile
     */
    public static final int REDIRECTION_PROFILE = 0;

    /**
     * Photo in user profile
     */
    public static final int REDIRECTION_PROFILE_PHOTO = 1;

    /**
     * Upload photo activity
     */
    public static final int REDIRECTION_PROFILE_UPLOAD_PHOTO = 2;

    /**
     * Edit activity of profile
     */
    public static final int REDIRECTION_PROFILE_EDIT = 3;

    /**
     * Hitlist screen
     */
    public static final int REDIRECTION_HIT_LIST = 4;

    /**
     * Chats screen
     */
    public static final int REDIRECTION_CONTACTS = 5;

    /**
     * Search screen
     */
    public static final int REDIRECTION_SEARCH = 6;

    /**
     * Change notification settings
     */
    public static final int REDIRECTION_SETTINGS_NOTIFICATION = 7;

    /**
     * Change private settings
     */
    public static final int REDIRECTION_SETTINGS_PRIVATE = 8;

    /**
     * Support screen
     */
    public static final int REDIRECTION_SETTINGS_SUPPORT = 9;

    /**
     * Password settings
     */
    public static final int REDIRECTION_SETTINGS_PASSWORD = 10;

    /**
     * Zero unless setPhotoId was called or a parcel supplied a value.
     */
    public long photoId;

    /**
     * Also forces the type to profile photo, so setting an id on any essence changes its type.
     */
    public void setPhotoId(long photoId) {
        this.photoId = photoId;
        redirectionType = REDIRECTION_PROFILE_PHOTO;
    }

    public long getPhotoId() {
        return photoId;
    }

    public int getRedirectionType() {
        return redirectionType;
    }

    /**
     * Constructor for {@link android.os.Parcelable}
     *
     * @param parcel parcel data
     */
    public RedirectionEssence(Parcel parcel) {
        photoId = parcel.readLong();
        redirectionType = parcel.readInt();
    }

    public RedirectionEssence(@Redirection int _redirectionType) {
        redirectionType = _redirectionType;
    }

    public RedirectionEssence() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order, or the long and the int
        // would land in the wrong fields.
        dest.writeLong(photoId);
        dest.writeInt(redirectionType);
    }

    public static final Creator<RedirectionEssence> CREATOR = new Creator<RedirectionEssence>() {
        @Override
        public RedirectionEssence createFromParcel(Parcel in) {
            return new RedirectionEssence(in);
        }

        @Override
        public RedirectionEssence[] newArray(int size) {
            return new RedirectionEssence[size];
        }
    };
}
