/*
 * Models one profile question with a key, a display name, a single value and a list of values. It
 * is filled from JSON by extract or restored from a Parcel. The getters expose the raw data. The
 * two string builders combine the name with a lowercased value or value list through
 * StringUtility, and return an empty string when there is nothing to show.
 */
package ru.lorrevio.client.model.question;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.v2.view.support.utility.StringUtility;

/**
 * Вопросы анкеты
 */
public class ProfileQuestion implements MambaModel, IProfileQuestion {

    @SerializedName("key")
    private String mKey;
    @SerializedName("name")
    private String mName;
    @SerializedName("value")
    private String mValue;
    /**
     * Created at declaration so that extract and the Parcel constructor can append to it; field
     * initializers run before the constructor body.
     */
    @SerializedName("values")
    private List<String> mValues = new ArrayList<>();

    public ProfileQuestion() {
    }

    @Override
    public void extract(final JSONObject json) throws JSONException {
        mKey = json.optString("key");
        mName = json.optString("name");

        // isNull is true for both a missing key and an explicit JSON null. Either case stores an
        // empty string, so the value is never null after extract.
        if (json.isNull("value")) {
            mValue = "";
        } else {
            mValue = json.optString("value");
        }

        final JSONArray allValues = json.optJSONArray("values");

        // An absent, non-array or empty values entry leaves the list as it is. Otherwise the
        // strings are appended, so repeated extract calls accumulate.
        if (allValues == null || allValues.length() <= 0) {
            return;
        }

        final int valuesLen = allValues.length();
        for (int i = 0; i < valuesLen; i++) {
            mValues.add(allValues.getString(i));
        }
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public List<String> getValues() {
        return mValues;
    }

    @Override
    public String getKeyValueStr(String keyValueSeparator) {
        // Only the value is lowercased; the name keeps its case. An empty or null value suppresses
        // the name too.
        if (mValue == null || mValue.isEmpty()) {
            return "";
        }
        return StringUtility.join(mName, mValue.toLowerCase(), keyValueSeparator).toString();
    }

    @Override
    public String getKeyValuesStr() {
        if (mValues == null || mValues.isEmpty()) {
            return "";
        }

        // Passes a fixed ", " separator to join, whereas getKeyValueStr takes its separator from
        // the caller.
        final List<String> lowerCaseValues = StringUtility.toLowerCase(mValues);
        return StringUtility.join(mName, lowerCaseValues, ", ").toString();
    }

    @Override
    public String toString() {
        return "ProfileQuestion{" +
                "key='" + mKey + '\'' +
                "name='" + mName + '\'' +
                ", value='" + mValue + '\'' +
                ", values=" + mValues +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The field order here must match the Parcel constructor exactly, because Parcel data is
        // read back by position.
        dest.writeString(mKey);
        dest.writeString(mName);
        dest.writeString(mValue);
        dest.writeStringList(mValues);
    }

    private ProfileQuestion(final Parcel in) {
        mKey = in.readString();
        mName = in.readString();
        mValue = in.readString();
        // Reads into the list created by the field initializer.
        in.readStringList(mValues);
    }

    public static final Parcelable.Creator<ProfileQuestion> CREATOR = new Parcelable.Creator<ProfileQuestion>() {
        @Override
        public ProfileQuestion createFromParcel(final Parcel in) {
            return new ProfileQuestion(in);
        }

        @Override
        public ProfileQuestion[] newArray(final int size) {
            return new ProfileQuestion[size];
        }
    };
}
