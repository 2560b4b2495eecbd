/*
 * Holds the auth flag and text message of a response, read from JSON by extract and carried
 * between Android components as a Parcelable.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

/**
 * Ответ, содержащий только message и isAuth
 */
public class MessageResponse implements MambaModel {
	
	public String message;
	
	public boolean isAuth;

	public MessageResponse() {}
	
	@Override
	public void extract(JSONObject json) throws JSONException {
		// optBoolean and optString tolerate absent keys, giving false and an empty string instead
		// of throwing.
		isAuth = json.optBoolean("isAuth");
		message = json.optString("message");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean travels as an int, 1 or 0; the Parcel constructor must read the fields in
		// this same order, flag then message.
		dest.writeInt( isAuth ? 1 : 0);
		dest.writeString(message);
	}
	
    private MessageResponse(Parcel in) {
        isAuth = in.readInt() == 1;
        message = in.readString();
    }
    
    public static final Parcelable.Creator<MessageResponse> CREATOR = new Parcelable.Creator<MessageResponse>() {
        public MessageResponse createFromParcel(Parcel in) {
            return new MessageResponse(in);
        }

        public MessageResponse[] newArray(int size) {
            return new MessageResponse[size];
        }
    };
}
