/*
 * Holds one user's profile. It is filled from a JSON object by extract, passed between Android
 * components as a Parcelable, and read through getters, some of which implement IProfile. extract
 * first lets ProfileMini read the shared fields, then reads this class's own fields and nested
 * objects. The nested AboutMeBlock and AboutMeField types follow the same extract and parcel
 * pattern. Parcel writing and the private Parcel constructor must handle the same fields in the
 * same order, starting with the superclass part. A few setters let callers change flags such as
 * favorite, ignored, deleted and VIP after parsing.
 */
package ru.lorrevio.client.model.api.v5;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.Gifts;
import ru.lorrevio.client.model.InterestsSection;
import ru.lorrevio.client.model.LastHitSource;
import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.OnlineStatus;
import ru.lorrevio.client.model.api.IHoroscopeRecipient;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.question.IProfileQuestionGroup;
import ru.lorrevio.client.model.question.ProfileQuestionGroup;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.network.api.data.verification.IVerificationInfo;

public class Profile extends ProfileMini implements IProfile {

    /**
     * Log tag used when a question group lookup fails.
     */
    private static final String TAG = Profile.class.getSimpleName();
    /**
     * extract never sets this; only the Gson annotation can fill it, and it is read through
     * getDistanceText.
     */
    @SerializedName("distanceText")
    private String mDistanceText;
    @SerializedName("distanceTime")
    private long mDistanceTime;

    /**
     * One "about me" section of the profile: a name, a type, an optional error text and an ordered
     * list of fields.
     */
    public static class AboutMeBlock implements MambaModel {
        private static final String TAG = AboutMeBlock.class.getSimpleName();

        private String name;
        private String type;
        private String error;
        /**
         * Created at construction so both extractFields and the Parcel constructor can add to it
         * without a null check.
         */
        private List<AboutMeField> fields = new ArrayList<>();

        public AboutMeBlock() {
        }

        /**
         * A null json goes to the shared LogHelper null handler before any key is read. Missing
         * keys become empty strings through optString.
         */
        @Override
        public void extract(JSONObject json) throws JSONException {
            if (json == null) {
                LogHelper.logAndThrowJsonIsNullError(TAG);
            }

            name = json.optString("name");
            type = json.optString("type");
            error = json.optString("error");
            extractFields(json);
        }

        /**
         * A single entry of an about-me block: a name plus either one value, a list of values, or
         * both.
         */
        public static class AboutMeField implements MambaModel {
            private static final String TAG = AboutMeField.class.getSimpleName();

            private String name;
            private String value;
            /**
             * Created at construction because extractValues and the Parcel constructor both add to
             * this list rather than replace it.
             */
            private List<String> values = new ArrayList<>();

            public AboutMeField() {
            }

            /**
             * Uses the same null handling as the enclosing block. The name and value default to an
             * empty string when their keys are absent.
             */
            @Override
            public void extract(JSONObject json) throws JSONException {
                if (json == null) {
                    LogHelper.logAndThrowJsonIsNullError(TAG);
                }

                name = json.optString("name");
                value = json.optString("value");
                extractValues(json);
            }

            /**
             * Only runs when "values" is present. getJSONArray throws JSONException if the key
             * holds something other than an array. Entries are appended in array order and
             * optString turns each one into text, so ["a", 5] gives "a" and "5".
             */
            private void extractValues(JSONObject json) throws JSONException {
                if (json.has("values")) {
                    JSONArray jsonArray = json.getJSONArray("values");
                    int size = jsonArray.length();

                    for (int i = 0; i < size; i++) {
                        values.add(jsonArray.optString(i));
                    }
                }
            }

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public List<String> getValues() {
                return values;
            }

            @Override
            public String toString() {
                return "AboutMeField{"
                        + "name='" + name + '\''
                        + ", value='" + value + '\''
                        + ", values=" + values
                        + '}';
            }

            /**
             * Parcelable related code
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The write order is name, value, values. The Parcel constructor below must read in
             * this exact order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeString(value);
                dest.writeStringList(values);
            }

            /**
             * The values list already exists when this body runs, because field initializers come
             * first. readStringList fills that list in place.
             */
            private AboutMeField(Parcel parcel) {
                name = parcel.readString();
                value = parcel.readString();
                parcel.readStringList(values);
            }

            /**
             * Android calls this to rebuild fields stored with writeTypedList, for example by
             * readTypedList in AboutMeBlock.
             */
            public static final Creator<AboutMeField> CREATOR = new Creator<AboutMeField>() {
                @Override
                public AboutMeField createFromParcel(Parcel in) {
                    return new AboutMeField(in);
                }

                @Override
                public AboutMeField[] newArray(int size) {
                    return new AboutMeField[size];
                }
            };
        }

        /**
         * Each array element must be a JSON object, or getJSONObject throws and stops the parse
         * partway. Each element becomes a new AboutMeField that is appended to fields, so order is
         * kept.
         */
        private void extractFields(JSONObject json) throws JSONException {
            if (json.has("fields")) {
                JSONArray jsonArray = json.getJSONArray("fields");
                int size = jsonArray.length();

                for (int i = 0; i < size; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    AboutMeField field = new AboutMeField();
                    field.extract(object);
                    fields.add(field);
                }
            }
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        /**
         * Returns the live list, not a copy, so changes made by callers show up in this block.
         */
        public List<AboutMeField> getFields() {
            return fields;
        }

        /**
         * An absent "error" key gives an empty string through optString, so this is false unless
         * the server sent a non-empty error.
         */
        public boolean hasError() {
            return !TextUtils.isEmpty(error);
        }

        public String getError() {
            return error;
        }

        /**
         * Parcelable related code
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is name, type, error, then the typed field list. It must match the
         * AboutMeBlock Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(type);
            dest.writeString(error);
            // writeTypedList asks each AboutMeField to write itself, so that class's write order
            // is nested inside this one.
            dest.writeTypedList(fields);
        }

        private AboutMeBlock(Parcel parcel) {
            name = parcel.readString();
            type = parcel.readString();
            error = parcel.readString();
            // Fills the existing fields list using AboutMeField.CREATOR, mirroring the
            // writeTypedList call above.
            parcel.readTypedList(fields, AboutMeField.CREATOR);
        }

        public static final Creator<AboutMeBlock> CREATOR = new Creator<AboutMeBlock>() {
            @Override
            public AboutMeBlock createFromParcel(Parcel in) {
                return new AboutMeBlock(in);
            }

            @Override
            public AboutMeBlock[] newArray(int size) {
                return new AboutMeBlock[size];
            }
        };

        @Override
        public String toString() {
            return "AboutMeBlock{"
                    + "name='" + name + '\''
                    + ", type='" + type + '\''
                    + ", error='" + error + '\''
                    + ", fields=" + fields
                    + '}';
        }
    }

    @SerializedName("deleted")
    private boolean mDeleted;
    @SerializedName("userId")
    private int mUserId;
    @SerializedName("metro")
    private String mMetro;
    @SerializedName("city")
    private String mCity;
    @SerializedName("region")
    private String mRegion;
    @SerializedName("country")
    private String mCountry;
    @SerializedName("distance")
    private int mDistance;
    /**
     * Created at construction because extractLookfor and the Parcel constructor both append to it.
     */
    @SerializedName("lookFor")
    private List<String> mLookFor = new ArrayList<>();
    @SerializedName("lookForWithAge")
    private String mLookForWithAge;
    @SerializedName("photosCount")
    private int mPhotosCount;
    @SerializedName("onlineStatus")
    private OnlineStatus mOnlineStatus;
    @SerializedName("isOnlineString")
    private String mIsOnlineString;
    @SerializedName("photo")
    private Photo mPhoto;
    @SerializedName("visitsToday")
    private int mVisitsToday;
    @SerializedName("visitsPerWeek")
    private int mVisitsPerWeek;
    @SerializedName("visitsPerMonth")
    private int mVisitsPerMonth;
    /**
     * Created here because extract calls mGifts.extract on this instance instead of making a new
     * one. The Parcel constructor replaces it with the unparceled object.
     */
    @SerializedName("gifts")
    private Gifts mGifts = new Gifts();
    @SerializedName("lastVisit")
    private String mLastVisit;
    /**
     * extractQuestionsGroups clears and refills this list. getQuestionGroups hands out copies of
     * it.
     */
    @SerializedName("questionGroups")
    private List<ProfileQuestionGroup> mQuestionGroups = new ArrayList<>();


    @SerializedName("vipDaysLeft")
    private int mVipDaysLeft;
    @SerializedName("isInFavorite")
    private boolean mIsInFavorite;
    @SerializedName("isInIgnored")
    private boolean mIsInIgnored;
    @SerializedName("isAnketaAIgnored")
    private boolean mIsAnketaAIgnored;
    @SerializedName("zodiacName")
    private String mZodiacName;

    /**
     * Like mGifts, this is created up front because extract fills this instance in place. The
     * Parcel constructor replaces it.
     */
    @SerializedName("aboutmeBlock")
    private AboutMeBlock mAboutmeBlock = new AboutMeBlock();

    @SerializedName("albumsCount")
    private int mAlbumsCount;

    @SerializedName("isReal")
    private boolean mIsReal;

    @SerializedName("isConfirmedPhone")
    private boolean mIsConfirmedPhone;

    @SerializedName("incognitoCanView")
    private boolean mIncognitoCanView;

    @SerializedName("isMyContact")
    private boolean mIsMyContact;

    /**
     * extract does not read this key, so after a JSON parse it stays null. It is set by the Parcel
     * constructor or by a Gson parse through the annotation.
     */
    @SerializedName("interests")
    private InterestsItem mInterests;

    @SerializedName("updated")
    private int mUpdated;

    @SerializedName("lastHit")
    private long mLastHit;

    /**
     * Stays null unless the JSON has a "lastHitSource" key or the parcel held a non-null value.
     */
    @SerializedName("lastHitSource")
    private LastHitSource mLastHitSource;

    @SerializedName("invisible")
    private boolean mIsInvisible;

    /**
     * Neither this field nor mVerificationInfo comes from JSON. Each is set only through its
     * setter.
     */
    private IHoroscopeRecipient mHoroscopeRecipient;
    private IVerificationInfo mVerificationInfo;

    public Profile() {
    }

    /**
     * Sets only the inherited id and leaves every other field at its default, which gives a
     * profile known by id alone.
     */
    public Profile(int id) {
        mId = id;
    }

    /**
     * Extract LastHitSource from JSON
     */
    private void extractLastHitSource(JSONObject json) throws JSONException {
        // Creates the object only when the key is present. The key must then hold a JSON object,
        // or getJSONObject throws.
        if (json.has("lastHitSource")) {
            mLastHitSource = new LastHitSource();
            mLastHitSource.extract(json.getJSONObject("lastHitSource"));
        }
    }

    /**
     * Extract lookfor fields
     */
    private void extractLookfor(JSONObject json) throws JSONException {
        // Adds to the existing list without clearing it first. Calling extract again on the same
        // object therefore keeps the earlier entries and adds the new ones after them.
        if (json.has("lookFor")) {
            JSONArray jsonArray = json.getJSONArray("lookFor");
            int size = jsonArray.length();

            for (int i = 0; i < size; i++) {
                mLookFor.add(jsonArray.optString(i));
            }
        }
    }

    /**
     * Extract Questions groups
     */
    private void extractQuestionsGroups(JSONObject json) throws JSONException {
        // Clears only when the key is present, so a response without "questionGroups" leaves any
        // groups already held. Each element must be a JSON object.
        if (json.has("questionGroups")) {
            mQuestionGroups.clear();
            JSONArray jsonArray = json.getJSONArray("questionGroups");
            int size = jsonArray.length();

            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ProfileQuestionGroup group = new ProfileQuestionGroup();
                group.extract(object);
                mQuestionGroups.add(group);
            }
        }
    }

    @Override
    public void extract(JSONObject json) throws JSONException {
        // The superclass reads its shared fields first, and several of them feed the getters and
        // toString here.
        super.extract(json);

        mDeleted = json.optBoolean("deleted");
        mUserId = json.optInt("userId");
        // This overwrites the inherited age with this class's own read of the "age" key, which
        // gives 0 when the key is absent.
        mAge = json.optInt("age");
        mMetro = json.optString("metro");
        mCity = json.optString("city");
        mRegion = json.optString("region");
        mCountry = json.optString("country");
        mDistance = json.optInt("distance");
        extractLookfor(json);
        mLookForWithAge = json.optString("lookForWithAge");
        mPhotosCount = json.optInt("photosCount");
        // getJSONObject throws JSONException when "onlineStatus" is missing or not an object. The
        // same holds for "photo", "gifts" and "aboutmeBlock" below. Any of these ends the parse,
        // and fields later in the list keep their old values.
        mOnlineStatus = new OnlineStatus();
        mOnlineStatus.extract(json.getJSONObject("onlineStatus"));
        mIsOnlineString = json.optString("isOnlineString");
        mPhoto = new Photo();
        mPhoto.extract(json.getJSONObject("photo"));
        mVisitsToday = json.optInt("visitsToday");
        mVisitsPerWeek = json.optInt("visitsPerWeek");
        mVisitsPerMonth = json.optInt("visitsPerMonth");
        // This reuses the Gifts instance from field initialization or from the previous parse
        // rather than allocating a new one.
        mGifts.extract(json.getJSONObject("gifts"));
        mLastVisit = json.optString("lastVisit");
        extractQuestionsGroups(json);
        mVipDaysLeft = json.optInt("vipDaysLeft");
        mIsInFavorite = json.optBoolean("isInFavorite");
        mIsInIgnored = json.optBoolean("isInIgnored");
        mIsAnketaAIgnored = json.optBoolean("isAnketaAIgnored");
        mZodiacName = json.optString("zodiacName");
        // Fills the existing AboutMeBlock in place. Its field list is appended to, not cleared, on
        // a repeated parse.
        mAboutmeBlock.extract(json.getJSONObject("aboutmeBlock"));
        mAlbumsCount = json.optInt("albumsCount");
        mIsReal = json.optBoolean("isReal");
        mIsConfirmedPhone = json.optBoolean("isConfirmedPhone");
        mIncognitoCanView = json.optBoolean("incognitoCanView");
        mIsMyContact = json.optBoolean("isMyContact");
        mUpdated = json.optInt("updated");
        mLastHit = json.optLong("lastHit");
        extractLastHitSource(json);
        mIsInvisible = json.optBoolean("invisible");
    }

    /**
     * Return country and city like "СССР, Ростов-на-Дону"
     *
     * @return country and city like "СССР, Ростов-на-Дону"
     */
    public String getCountryWithCity() {
        // Joins the non-empty parts with ", ". For example country "A" and city "B" give "A, B",
        // city alone gives "B", and both empty give "". Region and metro are not used.
        StringBuilder countryWithCity = new StringBuilder("");
        if (!TextUtils.isEmpty(mCountry)) {
            countryWithCity.append(mCountry);
        }
        if (!TextUtils.isEmpty(mCity)) {
            // The separator is added only when a country was written, so a city alone gets no
            // leading comma.
            if (countryWithCity.length() > 0) {
                countryWithCity.append(", ");
            }
            countryWithCity.append(mCity);
        }

        return countryWithCity.toString();
    }

    /**
     * Find question group by type
     *
     * @param groupType question type
     * @return object or null if not found
     */
    @Nullable
    public IProfileQuestionGroup getQuestionGroupByType(String groupType) {
        // Logs the failure and returns null when there are no groups, without walking the list.
        if (mQuestionGroups == null || mQuestionGroups.isEmpty()) {
            LogHelper.e(TAG, "No question groups in Profile!");
            return null;
        }

        for (ProfileQuestionGroup group : mQuestionGroups) {
            if (group == null) {
                continue;
            }
            // The call is made on groupType, so the argument must be non-null, while a null group
            // type never matches. The first group with a matching type is returned.
            if (groupType.equals(group.getType())) {
                return group;
            }
        }

        LogHelper.e(TAG, String.format("Question group '%s' not found in Profile!", groupType));
        return null;
    }

    /**
     * Only the exact value "F" counts as female. For example "F" gives false, while "M", "f" or an
     * empty or null gender all give true.
     */
    public boolean isMale() {
        if (!TextUtils.isEmpty(mGender)) {
            return !mGender.equals("F");
        } else {
            return true;
        }
    }

    /**
     * Parcelable related code
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state goes first, matching super(parcel) at the start of the Parcel
        // constructor. Every later write has a matching read in the same position there.
        super.writeToParcel(dest, flags);
        // Booleans are stored as the ints 1 and 0. The constructor turns them back into booleans
        // by checking for 1.
        dest.writeInt(mDeleted ? 1 : 0);
        dest.writeInt(mUserId);
        dest.writeString(mMetro);
        dest.writeString(mCity);
        dest.writeString(mRegion);
        dest.writeString(mCountry);
        dest.writeInt(mDistance);
        dest.writeStringList(mLookFor);
        dest.writeString(mLookForWithAge);
        dest.writeInt(mPhotosCount);
        // writeParcelable accepts null, and readParcelable then returns null. This lets an absent
        // online status, photo or last-hit source survive the trip.
        dest.writeParcelable(mOnlineStatus, flags);
        dest.writeString(mIsOnlineString);
        dest.writeParcelable(mPhoto, flags);
        dest.writeInt(mVisitsToday);
        dest.writeInt(mVisitsPerWeek);
        dest.writeInt(mVisitsPerMonth);
        dest.writeParcelable(mGifts, flags);
        dest.writeString(mLastVisit);
        // Each question group writes itself. The matching read uses ProfileQuestionGroup.CREATOR.
        dest.writeTypedList(mQuestionGroups);
        dest.writeInt(mVipDaysLeft);
        dest.writeInt(mIsInFavorite ? 1 : 0);
        dest.writeInt(mIsInIgnored ? 1 : 0);
        dest.writeInt(mIsAnketaAIgnored ? 1 : 0);
        dest.writeString(mZodiacName);
        dest.writeParcelable(mAboutmeBlock, flags);
        dest.writeInt(mAlbumsCount);
        dest.writeInt(mIsReal ? 1 : 0);
        dest.writeInt(mIsConfirmedPhone ? 1 : 0);
        dest.writeInt(mIncognitoCanView ? 1 : 0);
        dest.writeInt(mIsMyContact ? 1 : 0);
        dest.writeParcelable(mInterests, flags);
        dest.writeInt(mUpdated);
        dest.writeLong(mLastHit);
        dest.writeParcelable(mLastHitSource, flags);
        dest.writeInt(mIsInvisible ? 1 : 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding, removing or reordering a
     * field on one side only shifts every later value.
     */
    private Profile(Parcel parcel) {
        super(parcel);
        mDeleted = parcel.readInt() == 1;
        mUserId = parcel.readInt();
        mMetro = parcel.readString();
        mCity = parcel.readString();
        mRegion = parcel.readString();
        mCountry = parcel.readString();
        mDistance = parcel.readInt();
        // mLookFor is already set by its field initializer, so readStringList can fill it in
        // place. mQuestionGroups works the same way below.
        parcel.readStringList(mLookFor);
        mLookForWithAge = parcel.readString();
        mPhotosCount = parcel.readInt();
        mOnlineStatus = parcel.readParcelable(OnlineStatus.class.getClassLoader());
        mIsOnlineString = parcel.readString();
        mPhoto = parcel.readParcelable(Photo.class.getClassLoader());
        mVisitsToday = parcel.readInt();
        mVisitsPerWeek = parcel.readInt();
        mVisitsPerMonth = parcel.readInt();
        mGifts = parcel.readParcelable(Gifts.class.getClassLoader());
        mLastVisit = parcel.readString();
        parcel.readTypedList(mQuestionGroups, ProfileQuestionGroup.CREATOR);
        mVipDaysLeft = parcel.readInt();
        mIsInFavorite = parcel.readInt() == 1;
        mIsInIgnored = parcel.readInt() == 1;
        mIsAnketaAIgnored = parcel.readInt() == 1;
        mZodiacName = parcel.readString();
        mAboutmeBlock = parcel.readParcelable(AboutMeBlock.class.getClassLoader());
        mAlbumsCount = parcel.readInt();
        mIsReal = parcel.readInt() == 1;
        mIsConfirmedPhone = parcel.readInt() == 1;
        mIncognitoCanView = parcel.readInt() == 1;
        mIsMyContact = parcel.readInt() == 1;
        // The class loader comes from InterestsSection, and it is used to find the class of the
        // stored interests object.
        mInterests = parcel.readParcelable(InterestsSection.class.getClassLoader());
        mUpdated = parcel.readInt();
        mLastHit = parcel.readLong();
        mLastHitSource = parcel.readParcelable(LastHitSource.class.getClassLoader());
        mIsInvisible = parcel.readInt() == 1;
    }

    @Override
    public boolean isOnline() {
        // A profile without an online status counts as offline rather than throwing.
        return mOnlineStatus == null ? false : mOnlineStatus.online;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getConfirmType() {
        return mConfirmType;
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
    public String getSquarePhotoUrl() {
        return mSquarePhotoUrl;
    }

    @Override
    public String getSmallPhotoUrl() {
        return mSmallPhotoUrl;
    }

    /**
     * @return is VIP or not
     */
    @Override
    public boolean isVip() {
        return mIsVip;
    }

    /**
     * @return is VIP subscriber or not
     */
    @Override
    public boolean isVipSubscribe() {
        return mIsVipSubscribe;
    }

    /**
     * Get VIP till date
     */
    @Override
    public String getVipTo() {
        return mVipTo;
    }

    @Override
    public boolean hasLastVisit() {
        return !TextUtils.isEmpty(mLastVisit);
    }

    @Override
    public boolean isDeleted() {
        return mDeleted;
    }

    @Override
    public int getUserId() {
        return mUserId;
    }

    /**
     * Lets callers mark the profile deleted or restored locally. isDeleted then reports the new
     * value.
     */
    public void setDeleted(boolean mDeleted) {
        this.mDeleted = mDeleted;
    }


    @Override
    public int getAge() {
        return mAge;
    }

    public String getMetro() {
        return mMetro;
    }

    public String getCity() {
        return mCity;
    }

    public String getRegion() {
        return mRegion;
    }

    public String getCountry() {
        return mCountry;
    }

    /**
     * Distance between current auth user and this profile
     *
     * @return distance
     */
    public int getDistance() {
        return mDistance;
    }

    /**
     * Return List with lookfor values
     */
    public List<String> getLookFor() {
        // Returns the live list, so callers that change it change this profile.
        return mLookFor;
    }

    @Override
    public String getLookForWithAge() {
        return mLookForWithAge;
    }

    @Override
    public boolean isReal() {
        return mIsReal;
    }

    @Override
    public boolean isConfirmedPhone() {
        return mIsConfirmedPhone;
    }

    @Override
    public int getPhotosCount() {
        return mPhotosCount;
    }

    public OnlineStatus getOnlineStatus() {
        return mOnlineStatus;
    }

    @Override
    public String getIsOnlineString() {
        return mIsOnlineString;
    }

    public int getVisitsToday() {
        return mVisitsToday;
    }

    public int getVisitsPerWeek() {
        return mVisitsPerWeek;
    }

    public int getVisitsPerMonth() {
        return mVisitsPerMonth;
    }

    public Gifts getGifts() {
        return mGifts;
    }

    @Override
    public String getLastVisit() {
        return mLastVisit;
    }

    public int getUpdated() {
        return mUpdated;
    }

    /**
     * Returns a new list each time. Callers can reorder or shrink it without touching this
     * profile, but the group objects themselves are shared.
     */
    public List<IProfileQuestionGroup> getQuestionGroups() {
        return new ArrayList<IProfileQuestionGroup>(mQuestionGroups);
    }

    public int getVipDaysLeft() {
        return mVipDaysLeft;
    }

    @Override
    public boolean isInFavorite() {
        return mIsInFavorite;
    }

    @Override
    public boolean isInIgnored() {
        return mIsInIgnored;
    }

    @Override
    public boolean isAnketaIgnored() {
        return mIsAnketaAIgnored;
    }

    public String getZodiacName() {
        return mZodiacName;
    }

    public AboutMeBlock getAboutmeBlock() {
        return mAboutmeBlock;
    }

    @Override
    public boolean isInvisible() {
        return mIsInvisible;
    }

    public int getAlbumsCount() {
        return mAlbumsCount;
    }

    public boolean isIncognitoCanView() {
        return mIncognitoCanView;
    }

    @Override
    public boolean isMyContact() {
        return mIsMyContact;
    }

    public InterestsItem getInterests() {
        return mInterests;
    }

    public long getLastHit() {
        return mLastHit;
    }

    public LastHitSource getLastHitSource() {
        return mLastHitSource;
    }

    public String getDistanceText() {
        return mDistanceText;
    }

    public long getDistanceTime() {
        return mDistanceTime;
    }

    public IHoroscopeRecipient getHoroscopeRecipient() {
        return mHoroscopeRecipient;
    }

    /**
     * Writes the inherited balance field directly. Nothing in this class reads it apart from
     * toString.
     */
    public void setAccountBalance(int accountBalance) {
        mAccountBalance = accountBalance;
    }

    public void setHoroscopeRecipient(@Nullable IHoroscopeRecipient horoscopeRecipient) {
        mHoroscopeRecipient = horoscopeRecipient;
    }

    /**
     * Android uses this to rebuild a Profile from a parcel through the private constructor.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    /**
     * These two setters change only the local flags that extract filled in. They send nothing to
     * any server.
     */
    public void setInFavorite(boolean isInFavorite) {
        mIsInFavorite = isInFavorite;
    }

    public void setInIgnored(boolean isInIgnored) {
        mIsInIgnored = isInIgnored;
    }

    public IVerificationInfo getVerificationInfo() {
        return mVerificationInfo;
    }

    public void setVerificationInfo(@Nullable IVerificationInfo verificationInfo) {
        mVerificationInfo = verificationInfo;
    }

    public void setIsVip(boolean isVip) {
        mIsVip = isVip;
    }

    @Override
    public Photo getPhoto() {
        return mPhoto;
    }

    /**
     * Builds a debug string that includes inherited fields. mDistance is printed in quotes even
     * though it is an int.
     */
    @Override
    public String toString() {
        return "ProfileV5{"
                + "mId=" + mId
                + ", mName='" + mName + '\''
                + ", mLogin='" + mLogin + '\''
                + ", mDeleted=" + mDeleted
                + ", mUserId=" + mUserId
                + ", mAge=" + mAge
                + ", mMetro='" + mMetro + '\''
                + ", mCity='" + mCity + '\''
                + ", mRegion='" + mRegion + '\''
                + ", mCountry='" + mCountry + '\''
                + ", mDistance='" + mDistance + '\''
                + ", mLocation=" + mLocation
                + ", mLookFor=" + mLookFor
                + ", mLookForWithAge='" + mLookForWithAge + '\''
                + ", mPhotosCount=" + mPhotosCount
                + ", mOnlineStatus=" + mOnlineStatus
                + ", mIsOnlineString='" + mIsOnlineString + '\''
                + ", mIsVip=" + mIsVip
                + ", mIsVipSubscribe=" + mIsVipSubscribe
                + ", mVipTo='" + mVipTo + '\''
                + ", mSquarePhotoUrl='" + mSquarePhotoUrl + '\''
                + ", mSmallPhotoUrl='" + mSmallPhotoUrl + '\''
                + ", mPhoto=" + mPhoto
                + ", mVisitsToday=" + mVisitsToday
                + ", mVisitsPerWeek=" + mVisitsPerWeek
                + ", mVisitsPerMonth=" + mVisitsPerMonth
                + ", mNewVisits=" + mNewVisits
                + ", mGifts=" + mGifts
                + ", mLastVisit='" + mLastVisit + '\''
                + ", mQuestionGroups=" + mQuestionGroups
                + ", mUnreadMessages=" + mUnreadMessages
                + ", mUnreadNotifications=" + mUnreadNotifications
                + ", mAccountBalance=" + mAccountBalance
                + ", mPlace=" + mPlace
                + ", mPlaceHint='" + mPlaceHint + '\''
                + ", mPlaceOn=" + mPlaceOn
                + ", mVipDaysLeft=" + mVipDaysLeft
                + ", mIsInFavorite=" + mIsInFavorite
                + ", mIsInIgnored=" + mIsInIgnored
                + ", mIsAnketaAIgnored=" + mIsAnketaAIgnored
                + ", mZodiacName='" + mZodiacName + '\''
                + ", mAboutmeBlock=" + mAboutmeBlock
                + ", mAlbumsCount=" + mAlbumsCount
                + ", mGender='" + mGender + '\''
                + ", mConfirmType='" + mConfirmType + '\''
                + ", mIsReal=" + mIsReal
                + ", mIsConfirmedPhone=" + mIsConfirmedPhone
                + ", mCanModerateComments=" + mCanModerateComments
                + ", mIncognitoIsOn=" + mIncognitoIsOn
                + ", mIncognitoCanView=" + mIncognitoCanView
                + ", mIsMyContact=" + mIsMyContact
                + ", mInterests=" + mInterests
                + ", mUpdated=" + mUpdated
                + ", mLastHit=" + mLastHit
                + ", mLastHitSource=" + mLastHitSource
                + ", mIsInvisible=" + mIsInvisible
                + '}';
    }
}
