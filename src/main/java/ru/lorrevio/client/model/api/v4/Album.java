/*
 * Holds one photo album and its photos; it can be filled by Gson through the @SerializedName keys
 * or by extract from an org.json object, and travels between Android components as a Parcelable.
 * extract sets the scalar fields, then appends each parsed Photo to photos. writeToParcel and the
 * private Parcel constructor share one fixed field order, ending with the typed photo list read
 * through Photo.CREATOR. Equality and hashing use only id.
 */
package ru.lorrevio.client.model.api.v4;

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

/**
 * Class for photo album
 */
public class Album implements MambaModel, IAlbum {

    private static final String TAG = "Album";

    /**
     * Member for PARCELABLE operations
     */
    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @SerializedName("commentState")
    public boolean commentable;
    @SerializedName("default")
    public boolean isDefault;
    @SerializedName("canDeleted")
    public boolean isCanDeleted;
    @SerializedName("current")
    public boolean isCurrent;
    @SerializedName("enable")
    public boolean isEnabled;
    public boolean isSystem;
    public long id;
    public String name;
    /**
     * List of this album photos
     */
    public ArrayList<Photo> photos = new ArrayList<Photo>();
    @SerializedName("photoCounts")
    public int photosCount;
    public String coverUrl;
    @SerializedName("visibleState")
    public PhotoVisibilityStatus visibilityStatus = PhotoVisibilityStatus.ALL;
    public String updated;

    private Album(Parcel source) {
        // Reads must follow the exact order of writeToParcel, field for field.
        id = source.readLong();
        name = source.readString();
        photosCount = source.readInt();
        coverUrl = source.readString();
        // Booleans travel as ints: 1 reads as true, any other value as false.
        isCurrent = source.readInt() == 1;
        isCanDeleted = source.readInt() == 1;
        isEnabled = source.readInt() == 1;
        isDefault = source.readInt() == 1;
        // The ordinal written by writeToParcel indexes values(), so both sides need the same
        // constant order; an out-of-range int throws ArrayIndexOutOfBoundsException.
        visibilityStatus = PhotoVisibilityStatus.values()[source.readInt()];
        commentable = source.readInt() == 1;
        isSystem = source.readInt() == 1;
        updated = source.readString();
        // Fills photos through Photo.CREATOR, so Photo must stay Parcelable with a matching
        // CREATOR.
        source.readTypedList(photos, Photo.CREATOR);
    }

    public Album() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclass instances equal an Album with the same id; name, photos and
        // flags are ignored.
        if (!(o instanceof Album)) return false;
        Album album = (Album) o;
        return id == album.id;

    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public void extract(JSONObject obj) throws JSONException {
        // Missing keys fall back to org.json defaults: 0 for numbers, false for flags, an empty
        // string for text.
        id = obj.optInt("id");
        name = obj.optString("name");
        photosCount = obj.optInt("photoCounts");
        coverUrl = obj.optString("coverUrl");
        isCurrent = obj.optBoolean("current");
        isCanDeleted = obj.optBoolean("canDeleted");
        isEnabled = obj.optBoolean("enable");
        visibilityStatus = PhotoVisibilityStatus.from(obj.optString("visibleState"));
        commentable = obj.optBoolean("commentState");
        isSystem = obj.optBoolean("isSystem");
        isDefault = obj.optBoolean("default");
        updated = obj.optString("updated");

        // A malformed photos entry is logged and swallowed, so the scalar fields stay set and
        // photos keeps the entries parsed before the failure.
        try {
            extractPhotos(obj);
        } catch (JSONException e) {
            LogHelper.e(TAG, "extract", e);
        }
    }

    private void extractPhotos(JSONObject obj) throws JSONException {
        // No photos key leaves the list as is; a value that is not an array, or an element that is
        // not an object, throws JSONException up to extract.
        if (obj.has("photos")) {
            JSONArray arr = obj.getJSONArray("photos");
            final int len = arr.length();

            for (int i = 0; i < len; i++) {
                JSONObject photoObj = arr.getJSONObject(i);
                Photo photo = new Photo();
                photo.extract(photoObj);
                photos.add(photo);
            }
        }
    }

    @Override
    public boolean canCommented() {
        return commentable;
    }

    @Override
    public boolean canDeleted() {
        return isCanDeleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<IPhoto> getPhotos() {
        // photosCount only sizes the new list; its length follows photos, so a count of 3 with 5
        // parsed photos returns 5 entries. Each call builds a new list, so changing it leaves
        // photos untouched.
        final List<IPhoto> photosList = new ArrayList<IPhoto>(photosCount);
        for (final Photo photo : photos) {
            photosList.add(photo);
        }
        return photosList;
    }

    @Override
    public int getPhotosCount() {
        return photosCount;
    }

    @Override
    public PhotoVisibilityStatus getVisibleState() {
        return visibilityStatus;
    }

    @Override
    public String getUpdated() {
        return updated;
    }

    @Override
    public boolean isCurrent() {
        return isCurrent;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public boolean isSystem() {
        return isSystem;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotos(List<Photo> list) {
        // Appends rather than replaces, and leaves photosCount unchanged.
        photos.addAll(list);
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(photosCount);
        dest.writeString(coverUrl);
        dest.writeInt(isCurrent ? 1 : 0);
        dest.writeInt(isCanDeleted ? 1 : 0);
        dest.writeInt(isEnabled ? 1 : 0);
        dest.writeInt(isDefault ? 1 : 0);
        dest.writeInt(visibilityStatus.ordinal());
        dest.writeInt(commentable ? 1 : 0);
        dest.writeInt(isSystem ? 1 : 0);
        dest.writeString(updated);
        dest.writeTypedList(photos);
    }
}
