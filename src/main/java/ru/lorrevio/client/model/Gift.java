/*
 * Holds a gift with its sender profile, comment, image name and two flags. extract fills it from
 * JSON and hands the nested user object to GiftProfile. The Parcel form writes the profile as a
 * nested Parcelable ahead of the plain fields.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.api.v5.GiftProfile;

public class Gift implements MambaModel {
    /**
     * Created eagerly so extract can fill it in place; when the JSON has no user, it stays a fresh
     * empty profile.
     */
    public GiftProfile user = new GiftProfile();

    public String comment;
    public int id;
    public String imageName;
    public boolean isAuthorHidden;
    public boolean isItMyGift;

    public Gift() {
    }

    @Override
    public void extract(JSONObject source) throws JSONException {

        // has() guards getJSONObject, which throws JSONException on a missing key; a user value
        // that is not an object still throws.
        if(source.has("user"))
            user.extract(source.getJSONObject("user"));

        id = source.optInt("id");
        comment = source.optString("comment");
        imageName = source.optString("imageName");
        isAuthorHidden = source.optBoolean("isAuthorHidden");
        isItMyGift = source.optBoolean("isItMyGift");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the profile's class name with its data, so the reader needs a
        // class loader that can find GiftProfile.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.id);
        dest.writeString(this.comment);
        dest.writeString(this.imageName);
        dest.writeInt(this.isAuthorHidden ? 1 : 0);
        dest.writeInt(this.isItMyGift ? 1 : 0);
    }

    private Gift(Parcel in) {
        // Restores the profile with GiftProfile's class loader, then the other fields in writing
        // order, treating only 1 as true.
        this.user = in.readParcelable(GiftProfile.class.getClassLoader());
        this.id = in.readInt();
        this.comment = in.readString();
        this.imageName = in.readString();
        this.isAuthorHidden = in.readInt() == 1;
        this.isItMyGift = in.readInt() == 1;
    }

    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        public Gift createFromParcel(Parcel source) {
            return new Gift(source);
        }

        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };

    @Override
    public String toString() {
        return "Gift{" +
                "id=" + id +
                ", comment='" + comment + '\'' +
                ", imageName='" + imageName + '\'' +
                ", isAuthorHidden=" + isAuthorHidden +
                ", isItMyGift=" + isItMyGift +
                '}';
    }
}
