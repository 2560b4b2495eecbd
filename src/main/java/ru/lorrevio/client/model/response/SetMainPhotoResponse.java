/*
 * Collects the photo list returned after changing the main photo, parsing each element of the
 * photos array into a Photo and storing them in order. The list is the only state, written to and
 * read from a Parcel as a whole.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.api.v4.Photo;

/**
 * Представляет ответ на метод setMain
 *
 */
public class SetMainPhotoResponse implements MambaModel {

	/**
	 * Массив фотографий с обновленным значением isMain 
	 */
	public ArrayList<Photo> photos;
	
	public SetMainPhotoResponse() {
		photos = new ArrayList<Photo>();
	}
	
	@Override
	public void extract(JSONObject json) throws JSONException {
        // A missing photos key leaves the list empty; a present key that is not an array, or an
        // element that is not an object, makes the getter throw.
        if(json.has("photos")){
            JSONArray photosJson = json.getJSONArray("photos");
            final int count =  photosJson.length();
            for (int i = 0; i < count; i++) {
                 JSONObject photo = photosJson.getJSONObject(i);

                 Photo photoModel = new Photo();
                 photoModel.extract(photo);

                 // Photos are appended to any already held, so a second extract adds to the list.
                 photos.add(photoModel);
            }
        }
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(photos);		
	}


    private SetMainPhotoResponse(Parcel in) {
    	photos = new ArrayList<Photo>();
    	in.readList(photos, Photo.class.getClassLoader());
    }

    
    public static final Parcelable.Creator<SetMainPhotoResponse> CREATOR = new Parcelable.Creator<SetMainPhotoResponse>() {
        public SetMainPhotoResponse createFromParcel(Parcel in) {
            return new SetMainPhotoResponse(in);
        }

        public SetMainPhotoResponse[] newArray(int size) {
            return new SetMainPhotoResponse[size];
        }
    };
}
