/*
 * Holds one photo's id, name, five sized URLs, status and flags; it can be filled by Gson through
 * the annotated keys or by extract from an org.json object, and is parcelled in one fixed field
 * order. It serves as both IPhoto and IAttachedPhoto, with getId and the huge, medium and square
 * URL getters answering for both. Equality and hashing use only id.
 */
package ru.lorrevio.client.model.api.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.api.IAttachedPhoto;
import ru.lorrevio.client.model.api.IPhoto;

public class Photo implements MambaModel, IPhoto, IAttachedPhoto {

    /**
     * Android looks up this field by name; Album's parcel constructor also uses it to read its
     * photo list.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @SerializedName("canDefault")
    public boolean canBeDefault;
    @SerializedName("default")
    public boolean isDefault;
    @SerializedName("erotic")
    public boolean isErotic;
    public boolean isReject;
    public int commentsCount;
    public int ratingId;
    public long albumId;
    public long id;
    public String hugePhotoUrl;
    public String largePhotoUrl;
    public String mediumPhotoUrl;
    public String message;
    public String name;
    public String smallPhotoUrl;
    public String squarePhotoUrl;
    public String status;

    /**
     * Reads fields in exactly the order writeToParcel writes them; booleans come back as ints
     * where only 1 means true.
     */
    private Photo(Parcel source) {
        id = source.readLong();
        name = source.readString();
        smallPhotoUrl = source.readString();
        mediumPhotoUrl = source.readString();
        hugePhotoUrl = source.readString();
        largePhotoUrl = source.readString();
        squarePhotoUrl = source.readString();
        isErotic = source.readInt() == 1;
        status = source.readString();
        canBeDefault = source.readInt() == 1;
        message = source.readString();
        commentsCount = source.readInt();
        isReject = source.readInt() == 1;
        ratingId = source.readInt();
        isDefault = source.readInt() == 1;
        albumId = source.readLong();
    }

    public Photo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means only exact Photo instances can be equal, unlike Album's
        // instanceof check; equal ids then suffice.
        if (o == null || getClass() != o.getClass()) return false;
        Photo photo = (Photo) o;
        return id == photo.id;

    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public void extract(JSONObject obj) throws JSONException {
        // Missing keys give org.json defaults: 0, false or an empty string. isDefault and albumId
        // are set only by Gson, the parcel or direct assignment.
        id = obj.optLong("id");
        name = obj.optString("name");
        smallPhotoUrl = obj.optString("smallPhotoUrl");
        mediumPhotoUrl = obj.optString("mediumPhotoUrl");
        hugePhotoUrl = obj.optString("hugePhotoUrl");
        largePhotoUrl = obj.optString("largePhotoUrl");
        squarePhotoUrl = obj.optString("squarePhotoUrl");
        isErotic = obj.optBoolean("erotic");
        status = obj.optString("status");
        canBeDefault = obj.optBoolean("canDefault");
        message = obj.optString("message");
        commentsCount = obj.optInt("commentsCount");
        // isReject changes only when the key exists, so an absent key keeps the current value;
        // getBoolean accepts true, false or their string forms and otherwise throws JSONException.
        if (obj.has("isReject")) {
            isReject = obj.getBoolean("isReject");
        }
        // ratingId likewise keeps its current value when the key is missing; a present but
        // non-numeric value becomes 0 through optInt.
        if (obj.has("ratingId")) {
            ratingId = obj.optInt("ratingId");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getCommentsCount() {
        return commentsCount;
    }

    @Override
    public String getHugePhotoUrl() {
        return hugePhotoUrl;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getLargePhotoUrl() {
        return largePhotoUrl;
    }

    @Override
    public String getMediumPhotoUrl() {
        return mediumPhotoUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSmallPhotoUrl() {
        return smallPhotoUrl;
    }

    @Override
    public String getSquarePhotoUrl() {
        return squarePhotoUrl;
    }

    @Override
    public String getStatus() {
        return status;
    }

    /**
     * False for null or an empty string, so after an extract without smallPhotoUrl, which stores
     * "", it returns false.
     */
    public boolean hasSmallPhotoUrl() {
        return smallPhotoUrl != null && smallPhotoUrl.length() > 0;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public boolean isReject() {
        return isReject;
    }

    /**
     * Field order here is the contract the private constructor reads back; a new field must go at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(smallPhotoUrl);
        dest.writeString(mediumPhotoUrl);
        dest.writeString(hugePhotoUrl);
        dest.writeString(largePhotoUrl);
        dest.writeString(squarePhotoUrl);
        dest.writeInt(isErotic ? 1 : 0);
        dest.writeString(status);
        dest.writeInt(canBeDefault ? 1 : 0);
        dest.writeString(message);
        dest.writeInt(commentsCount);
        dest.writeInt(isReject ? 1 : 0);
        dest.writeInt(ratingId);
        dest.writeInt(isDefault ? 1 : 0);
        dest.writeLong(albumId);
    }
}
