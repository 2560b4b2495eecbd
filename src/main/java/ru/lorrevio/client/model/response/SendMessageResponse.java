/*
 * Records when a sent message was created and its id, read from JSON and preserved across a
 * Parcel.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

/**
 * Ответ на отправку сообщения
 *
 */
public class SendMessageResponse implements MambaModel {
	
	public String created;
    public long id;

	public SendMessageResponse() {}

	@Override
	public void extract(JSONObject json) throws JSONException {
		// created is kept as the raw string; an absent key gives an empty string.
		created = json.optString("created");
        // Without an id key, id keeps its previous value, 0 for a new instance.
        if (json.has("id"))
		    id = json.optLong("id");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(created);
        // The Parcel constructor reads created before id, matching this write order.
        dest.writeLong(id);
	}
	
    private SendMessageResponse(Parcel in) {
    	created = in.readString();
        id = in.readLong();
    }
    
    public static final Parcelable.Creator<SendMessageResponse> CREATOR = new Parcelable.Creator<SendMessageResponse>() {
        public SendMessageResponse createFromParcel(Parcel in) {
            return new SendMessageResponse(in);
        }

        public SendMessageResponse[] newArray(int size) {
            return new SendMessageResponse[size];
        }
    };
}
