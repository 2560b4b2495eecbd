/*
 * Adapts a profile returned by the API, parsed by Gson as a Retrofit response, to the IProfile
 * interface. Getters convert raw fields such as the gender letter, the state string and the float
 * balance. The online, favorite, real and VIP flags are read from the nested ProfileStatuses
 * object, which setProfileStatuses can replace after parsing. Many IProfile members have no field
 * in this payload and return fixed values instead.
 */
package ru.lorrevio.client.model.api.v6;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RetrofitResponseApi6;

public class Profile extends RetrofitResponseApi6 implements IProfile {
    /**
     * isDeleted compares this against the "state" field without regard to case.
     */
    private static final String PROFILE_STATE_DELETED = "deleted";
    @SerializedName("aid")
    private int mUserId;

    @SerializedName("balance")
    private float mBalance;

    @SerializedName("age")
    private int mAge;

    @SerializedName("name")
    private String mName;

    @SerializedName("login")
    private String mLogin;

    @SerializedName("gender")
    private String mGender;

    @SerializedName("created")
    private int mCreated;

    @SerializedName("state")
    private String mState;

    @SerializedName("photo")
    private Photo mPhoto;

    @SerializedName("statuses") // Статусы анкеты
    private ProfileStatuses mStatuses;

    /**
     * Boxed Boolean, so a missing key stays null instead of false. isPhotosVerified reads null as
     * false.
     */
    @SerializedName("verifiedPhotos")
    private Boolean mPhotosVerified;

    @Override
    public Gender getGender() {
        if (!TextUtils.isEmpty(mGender)) {
            if (mGender.equals("M")) return Gender.MALE;
            if (mGender.equals("F")) return Gender.FEMALE;
        }
        return Gender.UNKNOWN;
    }

    @Override
    public boolean isDeleted() {
        // Calling equalsIgnoreCase on the constant means a null state does not throw and counts as
        // not deleted.
        return PROFILE_STATE_DELETED.equalsIgnoreCase(mState);
    }

    @Override
    public int getAccountBalance() {
        // The cast truncates toward zero, so a balance of 12.9 becomes 12 and -0.5 becomes 0.
        return (int) mBalance;
    }

    @Override
    public int getAge() {
        return mAge;
    }

    @Override
    public int getId() {
        return mUserId;
    }

    @Override
    public String getIsOnlineString() {
        String result = "";
        if (mStatuses != null && mStatuses.getOnline() != null) {
            result = mStatuses.getOnline().getText();
        }
        return result;
    }

    /**
     * These getters return constants that do not depend on the parsed payload: empty strings,
     * null, false, and -1 for the counters. getPhotosCount always reports 1.
     */
    @Override
    public String getLastVisit() {
        return "";
    }

    @Override
    public String getLogin() {
        return mLogin;
    }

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
        return -1;
    }

    @Override
    public IPhoto getPhoto() {
        return mPhoto;
    }

    @Override
    public int getPhotosCount() {
        return 1;
    }

    @Override
    public String getSquarePhotoUrl() {
        return mPhoto.getSquareSmall();
    }

    @Override
    public int getUnreadMessages() {
        return -1;
    }

    @Override
    public int getUnreadNotifications() {
        return -1;
    }

    @Override
    public int getUserId() {
        return mUserId;
    }

    @Override
    public boolean hasDefaultPhoto() {
        return mPhoto != null;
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
    public boolean isInFavorite() {
        boolean result = false;
        if (mStatuses != null && mStatuses.getInMyFavorites() != null) {
            result = mStatuses.getInMyFavorites().isOn();
        }
        return result;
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
        return false;
    }

    @Override
    public boolean isMyContact() {
        return false;
    }

    @Override
    public boolean isOnline() {
        boolean result = false;
        if (mStatuses != null && mStatuses.getOnline() != null) {
            result = mStatuses.getOnline().isOn();
        }
        return result;
    }

    @Override
    public boolean isPhotosVerified() {
        return mPhotosVerified != null && mPhotosVerified;
    }

    @Override
    public boolean isReal() {
        boolean result = false;
        if (mStatuses != null && mStatuses.getReal() != null) {
            result = mStatuses.getReal().isOn();
        }
        return result;
    }

    @Override
    public boolean isVip() {
        boolean result = false;
        if (mStatuses != null && mStatuses.getVip() != null) {
            result = mStatuses.getVip().isOn();
        }
        return result;
    }

    /**
     * Replaces whatever statuses Gson parsed. Passing null makes every status-based getter fall
     * back to false or an empty string.
     */
    public void setProfileStatuses(ProfileStatuses statuses) {
        mStatuses = statuses;
    }

}
