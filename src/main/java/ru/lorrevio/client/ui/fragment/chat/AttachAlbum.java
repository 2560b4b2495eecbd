/*
 * Holds one album's photos, the photos selected from it, its id and two photo limits, and carries
 * them through a Parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order: photos, selection, album limit, message limit, then id. The selection set is
 * written out as a list and rebuilt as a set when read back.
 */
package ru.lorrevio.client.ui.fragment.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;

import ru.lorrevio.client.model.api.v5.Photo;

public final class AttachAlbum implements Parcelable {
    public static final Creator<AttachAlbum> CREATOR = new Creator<AttachAlbum>() {
        @Override
        public AttachAlbum createFromParcel(Parcel source) {
            return new AttachAlbum(source);
        }

        @Override
        public AttachAlbum[] newArray(int size) {
            return new AttachAlbum[size];
        }
    };
    public ArrayList<Photo> photos = new ArrayList<Photo>();
    public HashSet<Photo> selectedPhotos = new HashSet<Photo>();
    public int maxPhotosInMessage, maxPhotosInAlbum;
    public long albumId;

    public AttachAlbum() {
        super();
    }

    public AttachAlbum(Parcel source) {
        photos = source.readArrayList(Photo.class.getClassLoader());
        // The selection travels as a list and is turned back into a set here.
        selectedPhotos = restoreSelectItems(source.readArrayList(Photo.class.getClassLoader()));
        // The album limit is read before the message limit, matching writeToParcel rather than the
        // order the fields are declared in.
        maxPhotosInAlbum = source.readInt();
        maxPhotosInMessage = source.readInt();
        albumId = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(photos);
        // Parcel writes lists, not sets, so the selection is copied into a list first.
        dest.writeList(new ArrayList(selectedPhotos));
        dest.writeInt(maxPhotosInAlbum);
        dest.writeInt(maxPhotosInMessage);
        dest.writeLong(albumId);
    }

    /**
     * Always returns a new set. Null input gives an empty set, and duplicates, judged by Photo's
     * equals and hashCode, collapse to one entry.
     */
    public static HashSet<Photo> restoreSelectItems(ArrayList<Photo> list) {
        HashSet<Photo> photoHashSet = new HashSet<Photo>();
        if (list == null) {
            return photoHashSet;
        }
        for (Photo p : list) {
            photoHashSet.add(p);
        }
        return photoHashSet;

    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    /**
     * Stores the given reference as it is; the list is not copied.
     */
    public void setPhotos(ArrayList<Photo> data) {
        photos = data;
    }

    public HashSet<Photo> getSelectPhoto() {
        return selectedPhotos;
    }

    public void setSelectPhoto(HashSet<Photo> photos) {
        selectedPhotos = photos;
    }

    public int getMaxPhotosInMessage() {
        return maxPhotosInMessage;
    }

    public void setMaxPhotosInMessage(int maxPhotosInMessage) {
        this.maxPhotosInMessage = maxPhotosInMessage;
    }

    public int getMaxPhotosInAlbum() {
        return maxPhotosInAlbum;
    }

    public void setMaxPhotosInAlbum(int maxPhotosInAlbum) {
        this.maxPhotosInAlbum = maxPhotosInAlbum;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }


}
