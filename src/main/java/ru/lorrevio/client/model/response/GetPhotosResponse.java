/*
 * Parses a profile's photo listing: arrays of albums and photos, each element built by its own
 * model's extract, plus the id of the owning anketa. Parceling writes photos, then albums, then
 * anketaId, and the Parcel constructor reads them in that order into lists made by the field
 * initializers. Getters and setters expose albums and anketaId, while photos has only a setter.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.api.v4.Album;
import ru.lorrevio.client.model.api.v4.Photo;

public class GetPhotosResponse implements MambaModel {
    private ArrayList<Photo>    photos     = new ArrayList<Photo>();
    private ArrayList<Album>    albums     = new ArrayList<Album>();
    /**
     * Stays -1 when the parsed JSON had no "anketa" object.
     */
    private int                 anketaId   = -1;

    public GetPhotosResponse() {
    }

    @Override
    public void extract(JSONObject item) throws JSONException {
        // Each array is optional, and a missing key leaves its list untouched. An element that is
        // not a JSON object makes getJSONObject throw JSONException.
        if (item.has("albums")) {
            JSONArray array = item.getJSONArray("albums");
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject each = array.getJSONObject(i);
                Album album = new Album();
                album.extract(each);
                albums.add(album);
            }
        }
        if (item.has("photos")) {
            JSONArray array = item.getJSONArray("photos");
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject each = array.getJSONObject(i);
                Photo photo = new Photo();
                photo.extract(each);
                photos.add(photo);
            }
        }
        if (item.has("anketa")) {
            JSONObject anketa = item.getJSONObject("anketa");
            // getInt throws JSONException when "anketa" exists but has no numeric "id". By then
            // the albums and photos have already been added.
            anketaId = anketa.getInt("id");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(photos);
        dest.writeList(albums);
        dest.writeInt(anketaId);
    }

    @SuppressWarnings("unchecked")
    private GetPhotosResponse(Parcel in) {
        in.readList(photos, Photo.class.getClassLoader());
        in.readList(albums, Album.class.getClassLoader());
        anketaId = in.readInt();
    }

    public static final Parcelable.Creator<GetPhotosResponse> CREATOR = new Parcelable.Creator<GetPhotosResponse>() {
        public GetPhotosResponse createFromParcel(Parcel in) {
            return new GetPhotosResponse(in);
        }

        public GetPhotosResponse[] newArray(int size) {
            return new GetPhotosResponse[size];
        }
    };

    public ArrayList<Album> getAlbums() {
        return albums;
    }

    public int getAnketaId() {
        return anketaId;
    }

    public void setAlbums(ArrayList<Album> albums) {
        // The setters keep the caller's list itself, so later changes the caller makes to that
        // list show up here.
        this.albums = albums;
    }

    public void setAnketaId(int anketaId) {
        this.anketaId = anketaId;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }
}
