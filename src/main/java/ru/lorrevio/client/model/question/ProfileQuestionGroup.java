/*
 * Models a named, typed group of profile questions with an optional error text, built from JSON by
 * extract or from a Parcel. Lookups go through getQuestion, which scans the list for a
 * case-insensitive key match and logs when nothing is found. getQuestionStr builds on getQuestion
 * to turn one question into display text. It picks the separator and casing by key, and for two
 * keys by whether a neighbouring question has a value. The group owns its question list;
 * getQuestions hands out a shallow copy.
 */
package ru.lorrevio.client.model.question;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.util.LogHelper;

/**
 * Набор вопросов анкеты
 */
public class ProfileQuestionGroup implements MambaModel, IProfileQuestionGroup {

    private static final String TAG = ProfileQuestionGroup.class.getSimpleName();

    @SerializedName("name")
    private String mName;
    @SerializedName("type")
    private String mType;
    @SerializedName("error")
    private String mError;
    @SerializedName("fields")
    private ArrayList<ProfileQuestion> mQuestions = new ArrayList<>();

    public ProfileQuestionGroup() {
    }

    @Override
    public void extract(final JSONObject json) throws JSONException {
        mName = json.optString("name");
        mType = json.optString("type");
        mError = json.optString("error");

        final JSONArray jsonFields = json.optJSONArray("fields");
        // A missing, non-array or empty fields entry leaves the existing questions untouched.
        // Otherwise each parsed question is appended, so a second extract call accumulates.
        if (jsonFields == null || jsonFields.length() <= 0) {
            return;
        }

        final int fieldsLen = jsonFields.length();
        for (int i = 0; i < fieldsLen; i++) {
            final JSONObject fieldJson = jsonFields.optJSONObject(i);
            final ProfileQuestion question = new ProfileQuestion();
            question.extract(fieldJson);
            mQuestions.add(question);
        }
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public String getError() {
        return mError;
    }

    public boolean hasError() {
        // True only for non-null, non-empty error text; optString gives an empty string when the
        // key is missing.
        return !TextUtils.isEmpty(mError);
    }

    @Nullable
    @Override
    public IProfileQuestion getQuestion(final String key) {
        // Returns null both for an empty group and for a key that is not found, each time logging
        // the group type, so callers must check the result.
        if (mQuestions == null || mQuestions.isEmpty()) {
            LogHelper.e(TAG, String.format("Question group '%s' is empty!", mType));
            return null;
        }

        for (IProfileQuestion question : mQuestions) {
            if (question == null) {
                continue;
            }
            // The first match wins when keys repeat. The comparison ignores case, so "Race" finds
            // a question keyed "race".
            if (question.getKey().equalsIgnoreCase(key)) {
                return question;
            }
        }

        LogHelper.e(TAG, String.format("Question '%s' not found in question group '%s'!", key, mType));
        return null;
    }

    @Override
    public List<IProfileQuestion> getQuestions() {
        // A new list is returned on each call, so adding or removing entries does not change the
        // group, though the question objects themselves are shared.
        return new ArrayList<IProfileQuestion>(mQuestions);
    }

    @Override
    public String toString() {
        return "ProfileQuestionGroup{" +
                "name='" + mName + '\'' +
                ", type='" + mType + '\'' +
                ", error='" + mError + '\'' +
                ", questions=" + mQuestions +
                '}';
    }

    @Override
    public String getQuestionStr(final String key) {
        // The key must not be null, since switching on a null String throws NullPointerException.
        // Explicit cases are matched before default regardless of where they appear. As a result,
        // only sexpriority, sexexcitation, target and languages1 reach the list branch below, and
        // every other key, listed or not, lands in the single-value branch.
        switch (key) {
            /**
             * Вопрос имеет ключ-значение
             */
            case "sponsor":
            case "race":
            case "drink":
            case "smoke":
            case "sexpenis":
            case "sexbreast":
            case "sexoften":
            case "sexrole":
            case "marital":
            case "orientation":
            case "children":
            case "waitingfor":
            case "education":
            case "circumstance":
            case "home":
            case "constitution":
            case "sexexcitation_descr":
            default: {
                final IProfileQuestion question = getQuestion(key);
                // A missing question or an empty value gives empty text before any formatting.
                if (question == null || question.getValue() == null || question.getValue().isEmpty()) {
                    return "";
                }
                // Keys not named in this inner switch fall to its default and yield an empty
                // string, so an unlisted key never produces text even when the question exists.
                switch (key) {
                    case "race":
                    case "constitution":
                        // The whole joined string is lowercased, not only the value part as in
                        // getKeyValueStr.
                        return question.getKeyValueStr(" ").toLowerCase();
                    case "orientation":
                        return question.getKeyValueStr(" ");
                    case "drink":
                    case "education":
                    case "circumstance":
                    case "home":
                    case "children":
                        return question.getKeyValueStr(": ");
                    case "smoke":
                        // The casing depends on another question. If drink has a non-empty value,
                        // the whole smoke line is lowercased; otherwise it keeps the casing
                        // getKeyValueStr returns.
                        final IProfileQuestion smoke = getQuestion("drink");
                        if (smoke != null && smoke.getValue() != null && !smoke.getValue().isEmpty()) {
                            return question.getKeyValueStr(": ").toLowerCase();
                        } else {
                            return question.getKeyValueStr(": ");
                        }
                    case "marital":
                        // Same rule as for smoke, keyed on orientation: a non-empty orientation
                        // value makes the marital line fully lowercase. A missing orientation
                        // question also writes an error log through getQuestion.
                        final IProfileQuestion maritalQ = getQuestion("orientation");
                        if (maritalQ != null && maritalQ.getValue() != null && !maritalQ.getValue().isEmpty()) {
                            return question.getKeyValueStr(": ").toLowerCase();
                        } else {
                            return question.getKeyValueStr(": ");
                        }
                    case "waitingfor":
                    case "sponsor":
                    case "sexpenis":
                    case "sexbreast":
                    case "sexoften":
                    case "sexrole":
                    case "sexexcitation_descr":
                        return question.getKeyValueStr(": ");
                    default:
                        return "";
                }
            }
            /**
             * Список значений вопроса
             */
            case "sexpriority":
            case "sexexcitation":
            case "target":
            case "languages1": {
                final IProfileQuestion question = getQuestion(key);
                // An empty or missing list gives empty text. Otherwise the values are lowercased
                // and joined after the question name.
                if (question == null || question.getValues() == null || question.getValues().isEmpty()) {
                    return "";
                }
                return question.getKeyValuesStr();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order must mirror the Parcel constructor. Questions are written through
        // ProfileQuestion's own writeToParcel and read back with its CREATOR.
        dest.writeString(mName);
        dest.writeString(mType);
        dest.writeString(mError);
        dest.writeTypedList(mQuestions);
    }

    private ProfileQuestionGroup(final Parcel in) {
        mName = in.readString();
        mType = in.readString();
        mError = in.readString();
        // Fills the list created by the field initializer.
        in.readTypedList(mQuestions, ProfileQuestion.CREATOR);
    }

    public static final Parcelable.Creator<ProfileQuestionGroup> CREATOR = new Parcelable.Creator<ProfileQuestionGroup>() {
        @Override
        public ProfileQuestionGroup createFromParcel(final Parcel in) {
            return new ProfileQuestionGroup(in);
        }

        @Override
        public ProfileQuestionGroup[] newArray(final int size) {
            return new ProfileQuestionGroup[size];
        }
    };
}
