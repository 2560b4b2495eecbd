/*
 * Records whether new comments may be posted and, when they may not, a reason key and a readable
 * reason text. The values come from JSON via extract and travel as a Parcelable. The Parcel layout
 * is the flag as an int, then the key, then the text.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCommentsState implements MambaModel {

    public boolean allowed;
    public String restrictReasonKey;
    public String restrictReasonText; 
    
    @Override
    public void extract(JSONObject jsonData) throws JSONException {
        // All three keys are read with get* accessors, so even a payload with allowed true must
        // carry both restrict keys or JSONException is thrown.
        this.allowed = jsonData.getBoolean("allowed");
        this.restrictReasonKey = jsonData.getString("restrictReasonKey");
        this.restrictReasonText = jsonData.getString("restrictReasonText");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as 1 or 0, and the constructor reads only 1 as true.
        dest.writeInt(this.allowed ? 1 : 0);
        dest.writeString(this.restrictReasonKey);
        dest.writeString(this.restrictReasonText);
    }

    private NewCommentsState(Parcel in) {
        this.allowed = in.readInt() == 1;
        this.restrictReasonKey = in.readString();
        this.restrictReasonText = in.readString();
    }

    public NewCommentsState() {
    }

    public static final Parcelable.Creator<NewCommentsState> CREATOR = new Parcelable.Creator<NewCommentsState>() {
        public NewCommentsState createFromParcel(Parcel in) {
            return new NewCommentsState(in);
        }

        public NewCommentsState[] newArray(int size) {
            return new NewCommentsState[size];
        }
    };
}
