/*
 * Holds a short profile record that is filled from a JSON object by extract and carried between
 * Android components as a Parcelable. extract requires every scalar key and throws JSONException
 * if one is missing. The nested "photo" object is optional and leaves photo null when absent.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order,
 * because a Parcel stores values without names. CREATOR rebuilds instances through that
 * constructor.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.api.v4.Photo;

public class MambaShortAnketa implements MambaModel {


    public int id;
    public String name;
    public String login;
    public String squarePhotoUrl;
    public String smallPhotoUrl;
    public int albumsCount;
    public int photosCount;
    public String gender;
    public Photo photo;

    @Override
    public void extract(JSONObject jsonData) throws JSONException {
        // getInt and getString throw on a missing key, so a partial payload stops extraction
        // midway and leaves the fields before the failing key already assigned.
        this.id = jsonData.getInt("id");
        this.name = jsonData.getString("name");
        this.login = jsonData.getString("login");
        this.squarePhotoUrl = jsonData.getString("squarePhotoUrl");
        this.smallPhotoUrl = jsonData.getString("smallPhotoUrl");
        this.albumsCount = jsonData.getInt("albumsCount");
        this.photosCount = jsonData.getInt("photosCount");
        this.gender = jsonData.getString("gender");
        // The has() check lets a payload without "photo" pass and keeps photo null instead of
        // throwing.
        if (jsonData.has("photo")) {
            JSONObject photoData = jsonData.getJSONObject("photo");
            this.photo = new Photo();
            this.photo.extract(photoData);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.login);
        dest.writeString(this.squarePhotoUrl);
        dest.writeString(this.smallPhotoUrl);
        dest.writeInt(this.albumsCount);
        dest.writeInt(this.photosCount);
        dest.writeString(this.gender);
        // writeParcelable accepts a null photo and writes a null marker, which readParcelable in
        // the constructor turns back into null.
        dest.writeParcelable(this.photo,flags);
    }

    public static final Parcelable.Creator<MambaShortAnketa> CREATOR = new Parcelable.Creator<MambaShortAnketa>() {
        public MambaShortAnketa createFromParcel(Parcel in) {
            return new MambaShortAnketa(in);
        }

        public MambaShortAnketa[] newArray(int size) {
            return new MambaShortAnketa[size];
        }
    };

    private MambaShortAnketa(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.login = in.readString();
        this.squarePhotoUrl = in.readString();
        this.smallPhotoUrl = in.readString();
        this.albumsCount = in.readInt();
        this.photosCount = in.readInt();
        this.gender = in.readString();
        // Photo's class loader is passed so the Parcel can instantiate the Photo class recorded by
        // writeParcelable.
        this.photo = in.readParcelable(Photo.class.getClassLoader());
    }

    public MambaShortAnketa() {
    }
}
