/*
 * Holds a titled group of interests with a count. Gson can fill it through the items name, or
 * extract can fill it. extract reads count, then turns each object in the items array into a new
 * Interest, then reads title. The Parcel form writes count, the interest list and title in that
 * same order.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestsSection implements MambaModel {
    /**
     * Taken from JSON as given, not from the list size, so the two can differ.
     */
    public int count;

    @SerializedName("items")
    public List<Interest> interests = new ArrayList<Interest>();

    public String title;

    public InterestsSection() {
    }

    private void extractInterests(JSONObject source) throws JSONException {
        // items is skipped unless it is an actual JSONArray, so a missing, null or object value
        // leaves the list empty instead of throwing; array elements that are not objects still
        // throw JSONException.
        if (source.has("items") && source.get("items") instanceof JSONArray) {
            final JSONArray jsonArray = source.getJSONArray("items");
            final int jsonArrayLength = jsonArray.length();

            for (int i = 0; i < jsonArrayLength; i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final Interest interest = new Interest();
                interest.extract(jsonObject);
                interests.add(interest);
            }
        }
    }

    @Override
    public void extract(JSONObject source) throws JSONException {
        count = source.optInt("count");
        extractInterests(source);
        title = source.optString("title");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeTypedList(this.interests);
        dest.writeString(this.title);
    }

    /**
     * Fills the list created by the field initializer, so interests is not null after
     * unparcelling; the read order must match writeToParcel.
     */
    private InterestsSection(Parcel in) {
        this.count = in.readInt();
        in.readTypedList(this.interests, Interest.CREATOR);
        this.title = in.readString();
    }

    public static final Creator<InterestsSection> CREATOR = new Creator<InterestsSection>() {
        public InterestsSection createFromParcel(Parcel source) {
            return new InterestsSection(source);
        }

        public InterestsSection[] newArray(int size) {
            return new InterestsSection[size];
        }
    };

    public int getCount() {
        return count;
    }

    /**
     * Returns the same list this object holds, so changes made by a caller show up here.
     */
    public List<Interest> getInterests() {
        return interests;
    }

    public String getTitle() {
        return title;
    }
}
