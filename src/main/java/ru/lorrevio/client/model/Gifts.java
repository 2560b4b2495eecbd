/*
 * Holds a page of gifts, the image URL formats that go with them, and a total count. extract reads
 * totalCount, then turns each element of the gifts and urlFormats arrays into a new Gift or
 * UrlFormats and appends it to its list. The Parcel form writes the count and then both lists as
 * typed lists in that order. Each element type's CREATOR reads them back.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.util.LogHelper;

public class Gifts implements MambaModel {
    private static final String TAG = Gifts.class.getSimpleName();

    public int totalCount;
    /**
     * Both lists exist from construction and are only appended to, so a second extract on the same
     * object keeps the earlier entries.
     */
    public List<Gift> gifts = new ArrayList<Gift>();
    public List<UrlFormats> urlFormats = new ArrayList<UrlFormats>();

    public Gifts() {
    }

    /**
     * An absent key leaves the list as it is; an element that is not an object makes getJSONObject
     * throw, and entries added before it remain.
     */
    private void extractGifts(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("gifts")) {
            final JSONArray jsonArray = jsonObject.getJSONArray("gifts");
            final int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                final JSONObject jo = jsonArray.getJSONObject(i);
                final Gift gift = new Gift();
                gift.extract(jo);
                gifts.add(gift);
            }
        }
    }

    private void extractUrlFormats(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("urlFormats")) {
            final JSONArray jsonArray = jsonObject.getJSONArray("urlFormats");
            final int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                final JSONObject jo = jsonArray.getJSONObject(i);
                final UrlFormats urlFormats = new UrlFormats();
                urlFormats.extract(jo);
                this.urlFormats.add(urlFormats);
            }
        }
    }

    @Override
    public void extract(JSONObject source) throws JSONException {
        // A null source is handed to LogHelper before any field is read.
        if (null == source)
            LogHelper.logAndThrowJsonIsNullError(TAG);

        totalCount = source.optInt("totalCount");
        extractGifts(source);
        extractUrlFormats(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalCount);
        // Each typed list is written as its length followed by every element's own writeToParcel
        // output.
        dest.writeTypedList(this.gifts);
        dest.writeTypedList(this.urlFormats);
    }

    /**
     * readTypedList fills the lists made by the field initializers through each element's CREATOR;
     * the order count, gifts, urlFormats must match writeToParcel.
     */
    private Gifts(Parcel in) {
        this.totalCount = in.readInt();
        in.readTypedList(gifts, Gift.CREATOR);
        in.readTypedList(urlFormats, UrlFormats.CREATOR);
    }

    public static final Creator<Gifts> CREATOR = new Creator<Gifts>() {
        public Gifts createFromParcel(Parcel source) {
            return new Gifts(source);
        }

        public Gifts[] newArray(int size) {
            return new Gifts[size];
        }
    };

}
