/*
 * Parses a list of gifts along with a total count and a place code, building each Gift through its
 * own extract. The Parcel holds totalCount, then the gift list, then placeCode, and the Parcel
 * constructor reads them back in that order into the list made by the field initializer.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.Gift;
import ru.lorrevio.client.model.MambaModel;

public class GiftsResponse implements MambaModel {
    public int totalCount;
    public List<Gift> gifts = new ArrayList<Gift>();
    public int placeCode;

    public GiftsResponse() {
    }

    @Override
    public void extract(JSONObject item) throws JSONException {
        totalCount = item.optInt("totalCount");
        // Unlike totalCount, placeCode is required: getInt throws JSONException if it is missing
        // or not a number, before any gifts are read.
        placeCode = item.getInt("placeCode");
        // An absent or empty "gifts" array leaves the list empty, so totalCount from the server
        // can differ from gifts.size().
        if (item.has("gifts")) {
            JSONArray array = item.getJSONArray("gifts");
            int count = array.length();
            if (count > 0)
                for (int i = 0; i < count; i++) {
                    JSONObject each = array.getJSONObject(i);
                    Gift gift = new Gift();
                    gift.extract(each);
                    gifts.add(gift);
                }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalCount);
        dest.writeList(gifts);
        dest.writeInt(placeCode);

    }

    @SuppressWarnings("unchecked")
    private GiftsResponse(Parcel in) {
        totalCount = in.readInt();
        in.readList(gifts, Gift.class.getClassLoader());
        placeCode = in.readInt();
    }

    public static final Parcelable.Creator<GiftsResponse> CREATOR = new Parcelable.Creator<GiftsResponse>() {
        public GiftsResponse createFromParcel(Parcel in) {
            return new GiftsResponse(in);
        }

        public GiftsResponse[] newArray(int size) {
            return new GiftsResponse[size];
        }
    };
}
