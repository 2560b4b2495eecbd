/*
 * Holds the signed-in user's summary profile (identity, age, location, VIP state, photo URLs,
 * unread counters, balance, place and flags), which can be filled three ways: by Gson through the
 * @SerializedName field keys, by extract from an org.json object, or by the Parcel constructor.
 * All three paths set the same fields, and getters read them back unchanged except getGender and
 * hasDefaultPhoto, which derive their answer. writeToParcel and the Parcel constructor must visit
 * the fields in one identical order, since Parcel data carries no keys.
 */
package ru.lorrevio.client.model.api.v5;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.model.LocationAnketa;
import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.util.LogHelper;

public class ProfileMini implements MambaModel, IProfileMini {

    /**
     * Passed to the log helper when extract receives null, so the report names this class.
     */
    private static final String TAG = ProfileMini.class.getSimpleName();

    @SerializedName("id")
    protected int mId;

    @SerializedName("name")
    protected String mName;

    @SerializedName("login")
    protected String mLogin;

    @SerializedName("age")
    protected int mAge;

    /**
     * Never null after the no-arg constructor; extract fills this object in place rather than
     * replacing it.
     */
    @SerializedName("location")
    protected LocationAnketa mLocation;

    @SerializedName("isVip")
    protected boolean mIsVip;

    @SerializedName("isVipSubscribe")
    protected boolean mIsVipSubscribe;

    @SerializedName("vipTo")
    protected String mVipTo;

    @SerializedName("squarePhotoUrl")
    protected String mSquarePhotoUrl;

    @SerializedName("smallPhotoUrl")
    protected String mSmallPhotoUrl;

    @SerializedName("newVisits")
    protected int mNewVisits;

    @SerializedName("unreadMessages")
    protected int mUnreadMessages;

    @SerializedName("unreadNotifications")
    protected int mUnreadNotifications;

    @SerializedName("accountBalance")
    protected int mAccountBalance;

    @SerializedName("place")
    protected int mPlace;

    @SerializedName("placeHint")
    protected String mPlaceHint;

    @SerializedName("placeOn")
    protected boolean mPlaceOn;

    /**
     * Raw server code; getGender turns it into the enum, so callers should not compare this string
     * themselves.
     */
    @SerializedName("gender")
    protected String mGender;

    @SerializedName("confirmType")
    protected String mConfirmType;

    @SerializedName("isPhoneNumberConfirmed")
    protected boolean mIsConfirmedPhone;

    @SerializedName("canModerateComments")
    protected boolean mCanModerateComments;

    @SerializedName("incognitoIsOn")
    protected boolean mIncognitoIsOn;

    @SerializedName("hasDefaultPhoto")
    protected boolean mHasDefaultPhoto;

    @SerializedName("verifiedPhotos")
    protected boolean mIsPhotosVerified;

    /**
     * The location is created here because extract calls mLocation.extract instead of assigning a
     * new object; Gson also runs a no-arg constructor when one exists, then overwrites mLocation
     * if the JSON carries "location".
     */
    public ProfileMini() {
        mLocation = new LocationAnketa();
    }

    @Override
    public void extract(JSONObject jsonObject) throws JSONException {
        // Guards the dereferences below; what the helper does after logging is up to LogHelper.
        if (jsonObject == null) {
            LogHelper.logAndThrowJsonIsNullError(TAG);
        }

        // The opt readers never throw for a missing or mistyped key: ints fall back to 0, booleans
        // to false and strings to an empty string, so absent counters simply read as zero.
        mId = jsonObject.optInt("id");
        mName = jsonObject.optString("name");
        mLogin = jsonObject.optString("login");
        mAge = jsonObject.optInt("age");

        // The only required key: getJSONObject throws JSONException if "location" is missing or
        // not an object, and then id, name, login and age are already overwritten while every
        // field below keeps its old value.
        JSONObject locationObj = jsonObject.getJSONObject("location");
        mLocation.extract(locationObj);

        mIsVip = jsonObject.optBoolean("isVip");
        mIsVipSubscribe = jsonObject.optBoolean("isVipSubscribe");
        mVipTo = jsonObject.optString("vipTo");
        mSquarePhotoUrl = jsonObject.optString("squarePhotoUrl");
        mSmallPhotoUrl = jsonObject.optString("smallPhotoUrl");
        mNewVisits = jsonObject.optInt("newVisits");
        mUnreadMessages = jsonObject.optInt("unreadMessages");
        mUnreadNotifications = jsonObject.optInt("unreadNotifications");
        mAccountBalance = jsonObject.optInt("accountBalance");
        mPlace = jsonObject.optInt("place");
        mPlaceHint = jsonObject.optString("placeHint");
        mPlaceOn = jsonObject.optBoolean("placeOn");
        mGender = jsonObject.optString("gender");
        mConfirmType = jsonObject.optString("confirmType");
        mIsConfirmedPhone = jsonObject.optBoolean("isPhoneNumberConfirmed");
        mCanModerateComments = jsonObject.optBoolean("canModerateComments");
        mIncognitoIsOn = jsonObject.optBoolean("incognitoIsOn");
        mHasDefaultPhoto = jsonObject.optBoolean("hasDefaultPhoto");
        mIsPhotosVerified = jsonObject.optBoolean("verifiedPhotos");
    }

    @Override
    public Gender getGender() {
        // Matching is exact and case-sensitive: "M" gives MALE, "F" gives FEMALE, while "m", "X",
        // null or "" all give UNKNOWN.
        Gender gender = Gender.UNKNOWN;
        if (!TextUtils.isEmpty(mGender)) {
            if (mGender.equals("M")) {
                gender = Gender.MALE;
            } else if (mGender.equals("F")) {
                gender = Gender.FEMALE;
            }
        }
        return gender;
    }

    @Override
    public boolean hasDefaultPhoto() {
        // Example: with the server flag false, an empty square URL and a non-empty small URL, the
        // result is true; it is false only when the flag is false and both URLs are null or empty.
        boolean isDefaultPhoto = mHasDefaultPhoto;
        // Any known photo url also counts
        if (!isDefaultPhoto) {
            String squarePhotoUrl = getSquarePhotoUrl();
            String smallPhotoUrl = getSmallPhotoUrl();

            isDefaultPhoto = !TextUtils.isEmpty(squarePhotoUrl) || !TextUtils.isEmpty(smallPhotoUrl);
        }

        return isDefaultPhoto;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getLogin() {
        return mLogin;
    }

    @Override
    public int getAge() {
        return mAge;
    }

    public boolean isVipSubscribe() {
        return mIsVipSubscribe;
    }

    public String getVipTo() {
        return mVipTo;
    }

    @Override
    public String getSquarePhotoUrl() {
        return mSquarePhotoUrl;
    }

    public String getSmallPhotoUrl() {
        return mSmallPhotoUrl;
    }

    @Override
    public int getNewVisits() {
        return mNewVisits;
    }

    @Override
    public int getUnreadMessages()
    {
        return mUnreadMessages;
    }

    @Override
    public int getUnreadNotifications() {
        return mUnreadNotifications;
    }

    @Override
    public int getAccountBalance() {
        return mAccountBalance;
    }

    @Override
    public boolean isVip() {
        return mIsVip;
    }

    public int getPlace() {
        return mPlace;
    }

    public boolean isPlaceOn() {
        return mPlaceOn;
    }

    public LocationAnketa getLocation() {
        return mLocation;
    }

    public String getPlaceHint() {
        return mPlaceHint;
    }

    public String getConfirmType() {
        return mConfirmType;
    }

    @Override
    public boolean isConfirmedPhone() {
        return mIsConfirmedPhone;
    }

    public boolean isCanModerateComments() {
        return mCanModerateComments;
    }

    @Override
    public boolean isIncognitoIsOn() {
        return mIncognitoIsOn;
    }

    @Override
    public boolean isPhotosVerified() {
        return mIsPhotosVerified;
    }

    @Override
    public String toString() {
        // Labelled "ProfileMiniV5" and includes every field, for logging only.
        return "ProfileMiniV5{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mLogin='" + mLogin + '\'' +
                ", mAge=" + mAge +
                ", mLocation=" + mLocation +
                ", mIsVip=" + mIsVip +
                ", mIsVipSubscribe=" + mIsVipSubscribe +
                ", mVipTo='" + mVipTo + '\'' +
                ", mSquarePhotoUrl='" + mSquarePhotoUrl + '\'' +
                ", mSmallPhotoUrl='" + mSmallPhotoUrl + '\'' +
                ", mNewVisits=" + mNewVisits +
                ", mUnreadMessages=" + mUnreadMessages +
                ", mUnreadNotifications=" + mUnreadNotifications +
                ", mAccountBalance=" + mAccountBalance +
                ", mPlace=" + mPlace +
                ", mPlaceHint='" + mPlaceHint + '\'' +
                ", mPlaceOn=" + mPlaceOn +
                ", mGender='" + mGender + '\'' +
                ", mConfirmType='" + mConfirmType + '\'' +
                ", mIsConfirmedPhone=" + mIsConfirmedPhone +
                ", mCanModerateComments=" + mCanModerateComments +
                ", mIncognitoIsOn=" + mIncognitoIsOn +
                ", mHasDefaultPhoto=" + mHasDefaultPhoto +
                ", photosVerified=" + mIsPhotosVerified +
                '}';
    }


    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field; inserting a field on one side only shifts every later value into the wrong slot.
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mLogin);
        dest.writeInt(mAge);
        // Delegates to LocationAnketa's own Parcelable writing, so its layout is nested inside
        // this one.
        dest.writeParcelable(mLocation, flags);
        // Booleans travel as ints, 1 for true and 0 for false.
        dest.writeInt(mIsVip ? 1:0);
        dest.writeInt(mIsVipSubscribe ? 1:0);
        dest.writeString(mVipTo);
        dest.writeString(mSquarePhotoUrl);
        dest.writeString(mSmallPhotoUrl);
        dest.writeInt(mNewVisits);
        dest.writeInt(mUnreadMessages);
        dest.writeInt(mUnreadNotifications);
        dest.writeInt(mAccountBalance);
        dest.writeInt(mPlace);
        dest.writeString(mPlaceHint);
        dest.writeInt(mPlaceOn ? 1:0);
        dest.writeString(mGender);
        dest.writeString(mConfirmType);
        dest.writeInt(mIsConfirmedPhone ? 1:0);
        dest.writeInt(mCanModerateComments ? 1:0);
        dest.writeInt(mIncognitoIsOn ? 1:0);
        dest.writeInt(mHasDefaultPhoto ? 1:0);
        dest.writeInt(mIsPhotosVerified ? 1:0);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an empty typed array.
     */
    public static final Parcelable.Creator<ProfileMini> CREATOR = new Parcelable.Creator<ProfileMini>() {

        @Override
        public ProfileMini createFromParcel(Parcel in) {
            return new ProfileMini(in);
        }

        @Override
        public ProfileMini[] newArray(int size) {
            return new ProfileMini[size];
        }
    };

    /**
     * Does not call the no-arg constructor, so mLocation is exactly what readParcelable returns
     * for the written location.
     */
    public ProfileMini(Parcel parcel) {
        mId = parcel.readInt();
        mName = parcel.readString();
        mLogin = parcel.readString();
        mAge = parcel.readInt();
        // The LocationAnketa class loader lets the nested object's own creator be found.
        mLocation = parcel.readParcelable(LocationAnketa.class.getClassLoader());
        // Only a stored 1 reads as true; any other int reads as false.
        mIsVip = parcel.readInt() == 1;
        mIsVipSubscribe = parcel.readInt() == 1;
        mVipTo = parcel.readString();
        mSquarePhotoUrl = parcel.readString();
        mSmallPhotoUrl = parcel.readString();
        mNewVisits = parcel.readInt();
        mUnreadMessages = parcel.readInt();
        mUnreadNotifications = parcel.readInt();
        mAccountBalance = parcel.readInt();
        mPlace = parcel.readInt();
        mPlaceHint = parcel.readString();
        mPlaceOn = parcel.readInt() == 1;
        mGender = parcel.readString();
        mConfirmType = parcel.readString();
        mIsConfirmedPhone = parcel.readInt() == 1;
        mCanModerateComments = parcel.readInt() == 1;
        mIncognitoIsOn = parcel.readInt() == 1;
        mHasDefaultPhoto = parcel.readInt() == 1;
        mIsPhotosVerified = parcel.readInt() == 1;
    }
}
