/*
 * Holds one comment with its author, filled from JSON by extract or rebuilt from a Parcel, and
 * read through the comment interface getters. The author is a GiftProfile that starts as an empty
 * instance and is replaced only when the JSON has a "user" key. Fields go through the Parcel in
 * one fixed order, with the author as a nested Parcelable loaded using GiftProfile's class loader.
 */
package ru.lorrevio.client.model.api.v5;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.api.IComment;
import ru.lorrevio.client.util.LogHelper;

public class Comment implements MambaModel, IComment {

    private static final String TAG = Comment.class.getSimpleName();

    @SerializedName("id")
    private int mId;

    @SerializedName("text")
    private String mText;

    @SerializedName("created")
    private String mCreatedDateTime;

    @SerializedName("isDeletable")
    private boolean mIsDeletable;

    /**
     * Starting with an empty instance means getUser still returns a profile after extract on JSON
     * without "user".
     */
    @SerializedName("user")
    private GiftProfile mUser = new GiftProfile();

    public Comment() {
    }

    /**
     * Извлекает данные из экземпляра JSONObject.
     *
     * @param jsonObject Исходный JSONObject, содержащий данные
     * @throws JSONException Бросает при некорректных данных
     */
    @Override
    public void extract(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            LogHelper.logAndThrowJsonIsNullError(TAG);
        }

        mId = jsonObject.optInt("id");
        mText = jsonObject.optString("text");
        mCreatedDateTime = jsonObject.optString("created");
        mIsDeletable = jsonObject.optBoolean("isDeletable");

        extractUser(jsonObject);
    }

    private void extractUser(JSONObject jsonObject) throws JSONException {
        // A fresh GiftProfile is made, so no values from an earlier author remain. This throws
        // JSONException if "user" is not an object, or if that object lacks an "onlineStatus"
        // object, because GiftProfile.extract requires one.
        if (jsonObject.has("user")) {
            mUser = new GiftProfile();
            mUser.extract(jsonObject.getJSONObject("user"));
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mId);
        parcel.writeString(mText);
        parcel.writeString(mCreatedDateTime);
        parcel.writeInt(mIsDeletable ? 1 : 0);
        // writeParcelable stores the class name with the data, so readParcelable in the Parcel
        // constructor can rebuild the GiftProfile through its CREATOR.
        parcel.writeParcelable(mUser, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getCreatedDateTime() {
        return mCreatedDateTime;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public boolean isDeletable() {
        return mIsDeletable;
    }

    @Override
    public ProfileMini getUser() {
        // The declared type is ProfileMini, which GiftProfile extends, so callers see only the
        // parent's view unless they cast.
        return mUser;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "mId=" + mId +
                ", mText='" + mText + '\'' +
                ", mCreatedDateTime='" + mCreatedDateTime + '\'' +
                ", mIsDeletable=" + mIsDeletable +
                ", mUser=" + mUser +
                '}';
    }

    private Comment(Parcel in) {
        mId = in.readInt();
        mText = in.readString();
        mCreatedDateTime = in.readString();
        // The flag is written as 1 or 0, and only 1 reads back as true.
        mIsDeletable = in.readInt() == 1;
        mUser = in.readParcelable(GiftProfile.class.getClassLoader());
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel parcel) {
            return new Comment(parcel);
        }

        @Override
        public Comment[] newArray(int i) {
            return new Comment[i];
        }
    };
}
