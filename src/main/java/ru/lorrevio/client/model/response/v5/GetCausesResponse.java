/*
 * Complaint-cause list response built in one of two ways: extract reads it from a JSONObject, or
 * the Parcel constructor rebuilds it from what writeToParcel wrote. Both parcel methods must keep
 * the order typeCause, errorCode, isAuth, causes, type. extract never sets the type field, so it
 * has to be assigned before the object is written to a Parcel.
 */
package ru.lorrevio.client.model.response.v5;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.Cause;
import ru.lorrevio.client.model.ComplaintCauseType;
import ru.lorrevio.client.model.MambaModel;

public class GetCausesResponse implements MambaModel {
    public String typeCause;
    public int errorCode;
    public boolean isAuth;
    /**
     * Starts as an empty list so that callers, and readList in the Parcel constructor, get a
     * non-null list even when the JSON has no "causes" key.
     */
    public List<Cause> causes = new ArrayList<Cause>();
    public ComplaintCauseType type;

    public GetCausesResponse() {
    }

    @Override
    public void extract(JSONObject jsonData) throws JSONException {
        typeCause = jsonData.optString("type");
        errorCode = jsonData.optInt("errorCode");
        isAuth = jsonData.optBoolean("isAuth");
        if (jsonData.has("causes")) {
            // has() only checks that the key exists; if its value is not an array, getJSONArray
            // throws JSONException out of extract.
            JSONArray causesArray = jsonData.getJSONArray("causes");
            if (causesArray != null) {
                int len = causesArray.length();
                // Replaces the default list with one sized to the array. For example, 3 entries
                // give a list of exactly 3 Cause objects in JSON order.
                causes = new ArrayList<Cause>(len);
                for (int i = 0; i < len; i++) {
                    Cause causeObj = new Cause();
                    JSONObject causeJson = causesArray.getJSONObject(i);
                    causeObj.extract(causeJson);
                    causes.add(causeObj);
                }
            }
        }
    }

    public static final Parcelable.Creator<GetCausesResponse> CREATOR = new Parcelable.Creator<GetCausesResponse>() {
        public GetCausesResponse createFromParcel(Parcel in) {
            return new GetCausesResponse(in);
        }

        public GetCausesResponse[] newArray(int size) {
            return new GetCausesResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeCause);
        dest.writeInt(errorCode);
        // The boolean is written as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(isAuth ? 1 : 0);
        dest.writeList(causes);
        dest.writeString(type.name);
    }

    public GetCausesResponse(Parcel in) {
        typeCause = in.readString();
        errorCode = in.readInt();
        isAuth = in.readInt() == 1;
        in.readList(causes, Cause.class.getClassLoader());
        // valueOf accepts only an exact constant name and throws IllegalArgumentException for any
        // other string.
        type = ComplaintCauseType.valueOf(in.readString());
    }
}
