/*
 * Holds one photo attached to a chat message. extract fills four string fields from JSON, and the
 * Parcel constructor and writeToParcel move the same four fields in the same order. The photo
 * interface getters read those fields back and answer the rest with constants: empty strings for
 * status, small URL and name, zero comments, and false for the default and reject flags.
 */
package ru.lorrevio.client.model.api.v4.chat;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.api.IAttachedPhoto;
import ru.lorrevio.client.model.api.IPhoto;

public class MessagePhoto implements MambaModel, IAttachedPhoto, IPhoto {

    /**
     * Starts as "0" because extract uses the current value as the fallback, so getId parses to 0
     * when the JSON has no photoId.
     */
    public String photoId = "0";
    public String mediumPhotoUrl;
    public String hugePhotoUrl;
    public String squarePhotoUrl;

    @Override
    public void extract(JSONObject jsonObject) throws JSONException {
        photoId = jsonObject.optString("photoId", photoId);
        // optString without a fallback gives an empty string for a missing key, so after extract
        // these URLs are empty rather than null.
        mediumPhotoUrl = jsonObject.optString("mediumPhotoUrl");
        hugePhotoUrl = jsonObject.optString("hugePhotoUrl");
        squarePhotoUrl = jsonObject.optString("squarePhotoUrl");
    }

    public MessagePhoto() { }

    /**
     * Reads in exactly the order writeToParcel writes, so the two must change together.
     */
    public MessagePhoto(Parcel parcel) {
        photoId = parcel.readString();
        mediumPhotoUrl = parcel.readString();
        hugePhotoUrl = parcel.readString();
        squarePhotoUrl = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(photoId);
        parcel.writeString(mediumPhotoUrl);
        parcel.writeString(hugePhotoUrl);
        parcel.writeString(squarePhotoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MessagePhoto> CREATOR = new Parcelable.Creator<MessagePhoto>() {
        @Override
        public MessagePhoto createFromParcel(Parcel parcel) {
            return new MessagePhoto(parcel);
        }

        @Override
        public MessagePhoto[] newArray(int capacity) {
            return new MessagePhoto[capacity];
        }
    };

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean isReject() {
        return false;
    }

    @Override
    public String getStatus() {
        return "";
    }

    @Override
    public long getId() {
        // Parses the stored string on every call; "0" gives 0, while a non-numeric value such as
        // an empty photoId from JSON throws NumberFormatException.
        return Long.parseLong(photoId);
    }

    @Override
    public String getLargePhotoUrl() {
        // Large and huge both answer with hugePhotoUrl.
        return hugePhotoUrl;
    }

    @Override
    public String getMediumPhotoUrl() {
        return mediumPhotoUrl;
    }

    @Override
    public String getSmallPhotoUrl() {
        return "";
    }

    @Override
    public String getSquarePhotoUrl() {
        return squarePhotoUrl;
    }

    @Override
    public String getHugePhotoUrl() {
        return hugePhotoUrl;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public int getCommentsCount() {
        return 0;
    }
}
