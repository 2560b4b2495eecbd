/*
 * Models a photo album with its flags and photos, filled from JSON by extract or from a Parcel
 * written by writeToParcel, and read through the album interface getters. extract overwrites every
 * scalar field but replaces the photo list only when the JSON has a "photos" key, so a reused
 * instance otherwise keeps its old photos. getPhotos builds a new list on each call, so changes to
 * that list do not reach the album's own list. Booleans travel through the Parcel as ints 1 or 0,
 * and the photos travel as a typed list read back with Photo.CREATOR.
 */
package ru.lorrevio.client.model.api.v5;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.PhotoVisibilityStatus;
import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.util.LogHelper;

public class Album implements MambaModel, IAlbum {

    private static final String TAG = Album.class.getSimpleName();

    @SerializedName("id")
    private long mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("coverUrl")
    private String mCoverUrl;

    @SerializedName("updated")
    private String mUpdated;

    @SerializedName("photoCounts")
    private int mPhotoCounts;

    @SerializedName("current")
    private boolean mIsCurrent;

    @SerializedName("default")
    private boolean mIsDefault;

    @SerializedName("enable")
    private boolean mIsEnabled;

    @SerializedName("canDeleted")
    private boolean mCanDeleted;

    @SerializedName("commentState")
    private boolean mCanCommented;

    @SerializedName("isSystem")
    private boolean mIsSystem;

    @SerializedName("visibleState")
    private String mVisibleState;

    /**
     * Created empty so extractPhotos, getPhotos and readTypedList can add to it directly; the
     * Album(long, String) constructor leaves it empty.
     */
    @SerializedName("photos")
    private List<Photo> mPhotos = new ArrayList<>();

    public Album() {
    }

    /**
     * With "photos" present, clears the list and then adds one Photo per array element in array
     * order, so an empty array leaves no photos. getJSONArray and getJSONObject throw
     * JSONException if the value is not an array or an element is not an object.
     */
    private void extractPhotos(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("photos")) {
            mPhotos.clear();

            JSONArray jsonPhotosList = jsonObject.getJSONArray("photos");
            int length = jsonPhotosList.length();
            JSONObject jsonPhoto;
            Photo photo;

            for (int i = 0; i < length; i++) {
                jsonPhoto = jsonPhotosList.getJSONObject(i);
                photo = new Photo();
                photo.extract(jsonPhoto);
                mPhotos.add(photo);
            }
        }
    }

    @Override
    public void extract(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            LogHelper.logAndThrowJsonIsNullError(TAG);
        }

        // The opt methods give 0, an empty string or false for missing keys, so only the photos
        // step can throw on absent data.
        mId = jsonObject.optInt("id");
        mName = jsonObject.optString("name");
        mCoverUrl = jsonObject.optString("coverUrl");
        mUpdated = jsonObject.optString("updated");

        // Comes from the "photoCounts" field, not from the size of the photos array, so the two
        // can differ.
        mPhotoCounts = jsonObject.optInt("photoCounts");
        mIsCurrent = jsonObject.optBoolean("current");
        mIsDefault = jsonObject.optBoolean("default");
        mIsEnabled = jsonObject.optBoolean("enable");
        mCanDeleted = jsonObject.optBoolean("canDeleted");
        mCanCommented = jsonObject.optBoolean("commentState");
        mIsSystem = jsonObject.optBoolean("isSystem");
        mVisibleState = jsonObject.optString("visibleState");

        extractPhotos(jsonObject);
    }

    @Override
    public boolean canCommented() {
        return mCanCommented;
    }

    @Override
    public boolean canDeleted() {
        return mCanDeleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getCoverUrl() {
        return mCoverUrl;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getPhotosCount() {
        return mPhotoCounts;
    }

    @Override
    public List<IPhoto> getPhotos() {
        // mPhotoCounts only sets the initial capacity; the list holds the photos actually stored,
        // e.g. photoCounts 12 with three parsed photos gives a three-element list.
        List<IPhoto> photos = new ArrayList<IPhoto>(mPhotoCounts);
        if (mPhotos != null) {
            for (Photo photo : mPhotos) {
                photos.add(photo);
            }
        }
        return photos;
    }

    @Override
    public String getUpdated() {
        return mUpdated;
    }

    @Override
    public PhotoVisibilityStatus getVisibleState() {
        // Converts the raw string through PhotoVisibilityStatus.from on each call; the string
        // itself is what gets parceled.
        return PhotoVisibilityStatus.from(mVisibleState);
    }

    @Override
    public boolean isCurrent() {
        return mIsCurrent;
    }

    @Override
    public boolean isDefault() {
        return mIsDefault;
    }

    @Override
    public boolean isEnabled() {
        return mIsEnabled;
    }

    @Override
    public boolean isSystem() {
        return mIsSystem;
    }

    @Override
    public String toString() {
        return "Album{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mCoverUrl='" + mCoverUrl + '\'' +
                ", mUpdated='" + mUpdated + '\'' +
                ", mPhotoCounts=" + mPhotoCounts +
                ", mIsCurrent=" + mIsCurrent +
                ", mIsDefault=" + mIsDefault +
                ", mIsEnabled=" + mIsEnabled +
                ", mCanDeleted=" + mCanDeleted +
                ", mCanCommented=" + mCanCommented +
                ", mIsSystem=" + mIsSystem +
                ", mVisibleState='" + mVisibleState + '\'' +
                ", mPhotos=" + mPhotos +
                '}';
    }

    /**
     * Order is id, name, cover, updated, count, six flags as ints, visibility, then photos; the
     * Parcel constructor must read in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mCoverUrl);
        dest.writeString(mUpdated);
        dest.writeInt(mPhotoCounts);
        dest.writeInt(mIsCurrent ? 1 : 0);
        dest.writeInt(mIsDefault ? 1 : 0);
        dest.writeInt(mIsEnabled ? 1 : 0);
        dest.writeInt(mCanDeleted ? 1 : 0);
        dest.writeInt(mCanCommented ? 1 : 0);
        dest.writeInt(mIsSystem ? 1 : 0);
        dest.writeString(mVisibleState);
        dest.writeTypedList(mPhotos);
    }

    public Album(long id, String name) {
        this.mId = id;
        this.mName = name;
    }

    /**
     * A read out of order would shift every later field, since the Parcel carries no field names.
     * readTypedList fills the list already created by the field initializer.
     */
    private Album(Parcel parcel) {
        this.mId = parcel.readLong();
        this.mName = parcel.readString();
        this.mCoverUrl = parcel.readString();
        this.mUpdated = parcel.readString();

        this.mPhotoCounts = parcel.readInt();
        // Only 1 reads as true; any other int reads as false.
        this.mIsCurrent = (parcel.readInt() == 1);
        this.mIsDefault = parcel.readInt() == 1;
        this.mIsEnabled = parcel.readInt() == 1;
        this.mCanDeleted = parcel.readInt() == 1;
        this.mCanCommented = parcel.readInt() == 1;
        this.mIsSystem = parcel.readInt() == 1;
        this.mVisibleState = parcel.readString();

        parcel.readTypedList(mPhotos, Photo.CREATOR);
    }

    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel parcel) {
            return new Album(parcel);
        }

        @Override
        public Album[] newArray(int i) {
            return new Album[i];
        }
    };
}
