package ru.lorrevio.client.model.api;

import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A single photo. It is Parcelable so it can be passed in an Intent or Bundle.
 */
public interface IPhoto extends Parcelable {

    /**
     * The status is approved, the photo is visible
     */
    public static final String STATUS_APPROVED = "approved";
    /**
     * The photo is rejected
     */
    public static final String STATUS_REJECTED = "blocked";
    /**
     * Blocked photo, only the owner of the photo may see it. Alert will be visible
     */
    public static final String STATUS_BLOCKED = "blocked";
    /**
     * Photo under moderation, the only owner can see photo. Alert will be visible
     */
    public static final String STATUS_MODERATING = "moderating";

    /**
     * Marks getStatus values as STATUS_ constants. Source retention means nothing checks the
     * string at runtime, so any value the server sends may come back.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    public int getCommentsCount();

    public String getHugePhotoUrl();

    public long getId();

    public String getLargePhotoUrl();

    public String getMediumPhotoUrl();

    public String getName();

    public String getSmallPhotoUrl();

    public String getSquarePhotoUrl();

    /**
     * @return One of the STATUS_ constants
     */
    @Status
    public String getStatus();

    public boolean isDefault();

    public boolean isReject();
}
