/*
 * Parses a location listing: the current location's name, the parent's name and location, and a
 * list of child GeoItem entries, each parsed by its own extract. The parcel form writes
 * parentName, locationName and parentLocation, then the item list, and the Parcel constructor
 * reads them back in exactly that order.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.GeoItem;
import ru.lorrevio.client.model.MambaModel;

public class GeoListResponse implements MambaModel {

    public String locationName;
    public String parentName;
    public String parentLocation;
    /**
     * Initialized at declaration so that both extract and the Parcel constructor can append to it
     * without a null check.
     */
    public List<GeoItem> items = new ArrayList<GeoItem>();

    public GeoListResponse() {
    }

    @Override
    public void extract(JSONObject jsonObject) throws JSONException {
        locationName = jsonObject.optString("locationName");
        parentLocation = jsonObject.optString("parentLocation");
        parentName = jsonObject.optString("parentName");
        // Without an "items" key the list stays as it was. extract appends and never clears, so a
        // second call adds duplicates.
        if (jsonObject.has("items")){
            JSONArray eachItem = jsonObject.getJSONArray("items");
            int eachCount = eachItem.length();
            for (int i= 0; i < eachCount;i++) {
                JSONObject each = eachItem.getJSONObject(i);
                GeoItem item = new GeoItem();
                item.extract(each);
                items.add(item);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentName);
        dest.writeString(locationName);
        dest.writeString(parentLocation);
        dest.writeList(items);
    }
    @SuppressWarnings("unchecked")
    private GeoListResponse(Parcel in) {
        this.parentName = in.readString();
        this.locationName = in.readString();
        this.parentLocation = in.readString();
        // readList appends into the list made by the field initializer, using GeoItem's class
        // loader for each element.
        in.readList(items, GeoItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<GeoListResponse> CREATOR = new Parcelable.Creator<GeoListResponse>() {
        public GeoListResponse createFromParcel(Parcel in) {
            return new GeoListResponse(in);
        }

        public GeoListResponse[] newArray(int size) {
            return new GeoListResponse[size];
        }
    };

}
