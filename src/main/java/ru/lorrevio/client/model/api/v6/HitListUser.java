/*
 * Fills the wider IProfile contract from a small hit list user JSON object. Some getters derive
 * values: age is parsed from a string, gender from a one-letter code, and the online, real and VIP
 * flags and the online text are read through the optional statuses object. Getters for data this
 * JSON does not carry return fixed 0, false, "" or null, so code that treats every IProfile alike
 * sees neutral values here.
 */
package ru.lorrevio.client.model.api.v6;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.IProfile;

public class HitListUser implements IProfile  {

    /**
     * Both getId and getUserId return this value.
     */
    @SerializedName("anketaId")
    private int mAnketaId;

    @SerializedName("login")
    private String mLogin;

    @SerializedName("photoUrls")
    private Photo mPhotoUrls;

    @SerializedName("photoUrl")
    private String mPhotoUrl;

    @SerializedName("anketaThemeId")
    private String mAnketaThemeId;

    @SerializedName("photosCount")
    private int mPhotosCount;

    @SerializedName("name")
    private String mName;

    /**
     * Arrives as a string and is converted to an int by getAge.
     */
    @SerializedName("age")
    private String mAge;

    @SerializedName("locationName")
    private String mLocationName;

    @SerializedName("isInvisible")
    private boolean mIsInvisible;

    @SerializedName("hasDefaultPhoto")
    private boolean mHasDefaultPhoto;

    @SerializedName("isDeleted")
    private boolean mIsDeleted;

    @SerializedName("verifiedPhotos")
    private boolean mIsPhotosVerified;

    @SerializedName("profileUrl")
    private String mProfileUrl;

    @SerializedName("gender")
    private String mGender;

    /**
     * Optional; each status-based getter checks both it and its sub-entry for null before reading.
     */
    @SerializedName("statuses")
    private ProfileStatuses mProfileStatuses;

    @SerializedName("isIntim")
    private int mIsIntim;

    @Override
    public int getAge() {
        // Null or empty text gives 0, and any other text is parsed, so "27" gives 27; text that is
        // not an integer, such as "27+", makes Integer.valueOf throw NumberFormatException.
        return mAge == null || mAge.isEmpty() ? 0 : Integer.valueOf(mAge);
    }

    /**
     * Fixed 0, since no mapped field holds a balance.
     */
    @Override
    public int getAccountBalance() {
        return 0;
    }

    @Override
    public Gender getGender() {

        Gender g = Gender.UNKNOWN;

        // The match is exact and case-sensitive: "M" gives MALE and "F" gives FEMALE, while null,
        // empty, "m" or any other code stays UNKNOWN.
        if (!TextUtils.isEmpty(mGender)) {
            if (mGender.equals("M")) {
                g = Gender.MALE;
            } else if (mGender.equals("F")) {
                g = Gender.FEMALE;
            }
        }

        return g;
    }

    @Override
    public int getId() {
        return mAnketaId;
    }

    @Override
    public String getIsOnlineString() {
        // Returns the online status text, or an empty string rather than null when the statuses or
        // their online entry are missing.
        return (mProfileStatuses != null && mProfileStatuses.getOnline() != null) ?
                mProfileStatuses.getOnline().getText() : "";
    }

    @Override
    public String getLastVisit() {
        return "";
    }

    @Override
    public String getLogin() {
        return mLogin;
    }

    /**
     * Returns null, unlike the empty string from getLastVisit, so callers must handle null here.
     */
    @Override
    public String getLookForWithAge() {
        return null;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getNewVisits() {
        return 0;
    }

    @Override
    public IPhoto getPhoto() {
        return mPhotoUrls;
    }

    @Override
    public String getSquarePhotoUrl() {
        // Uses the small square size from the photo URL set, or null when photoUrls is absent.
        return(mPhotoUrls == null) ? null : mPhotoUrls.getSquareSmall();
    }

    @Override
    public int getPhotosCount() {
        return mPhotosCount;
    }

    @Override
    public int getUnreadMessages() {
        return 0;
    }

    @Override
    public int getUnreadNotifications() {
        return 0;
    }

    @Override
    public int getUserId() {
        return mAnketaId;
    }

    @Override
    public boolean hasDefaultPhoto() {
        return false;
    }

    @Override
    public boolean hasLastVisit() {
        return false;
    }

    @Override
    public boolean isAnketaIgnored() {
        return false;
    }

    @Override
    public boolean isConfirmedPhone() {
        return false;
    }

    @Override
    public boolean isDeleted() {
        return mIsDeleted;
    }

    @Override
    public boolean isInFavorite() {
        return false;
    }

    @Override
    public boolean isInIgnored() {
        return false;
    }

    @Override
    public boolean isIncognitoIsOn() {
        return false;
    }

    @Override
    public boolean isInvisible() {
        return mIsInvisible;
    }

    @Override
    public boolean isMyContact() {
        return false;
    }

    @Override
    public boolean isOnline() {
        // Returns false when the statuses or their online entry are missing; isReal and isVip
        // below use the same null guard.
        return (mProfileStatuses != null && mProfileStatuses.getOnline() != null) ?
                mProfileStatuses.getOnline().isOn() : false;
    }

    @Override
    public boolean isPhotosVerified() {
        return mIsPhotosVerified;
    }

    @Override
    public boolean isReal() {
        return (mProfileStatuses != null && mProfileStatuses.getReal() != null) ?
                mProfileStatuses.getReal().isOn() : false;
    }

    @Override
    public boolean isVip() {
        return (mProfileStatuses != null && mProfileStatuses.getVip() != null) ?
                mProfileStatuses.getVip().isOn() : false;
    }
}
