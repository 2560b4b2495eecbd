/*
 * Holds one tip with an id, a message and an optional link with label, parsed from JSON and kept
 * across a Parcel in the field order id, message, url, urlLabel.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

/**
 * Подсказка: идентификатор, текст и необязательная ссылка с подписью
 *
 */
public class Tip implements MambaModel {
	
	/** дополнительный идентификатор Tip */
	public int id;
	public String message;
	public String url;
	public String urlLabel;

	public Tip() {}
	
	@Override
	public void extract(JSONObject json) throws JSONException {
		id = json.optInt("id");
		message = json.optString("message");
		// optString yields an empty string for a missing url, which TextUtils.isEmpty treats as no
		// link.
		url = json.optString("url");
		if(!TextUtils.isEmpty(url)){
			// urlLabel is read only when a url exists; otherwise it stays null on a new Tip.
			urlLabel = json.optString("urlLabel");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(message);
		dest.writeString(url);
		dest.writeString(urlLabel);
	}
	
    private Tip(Parcel in) {
    	id = in.readInt();
    	message = in.readString();
    	url = in.readString();
    	urlLabel = in.readString();
    }
    
    public static final Parcelable.Creator<Tip> CREATOR = new Parcelable.Creator<Tip>() {
        public Tip createFromParcel(Parcel in) {
            return new Tip(in);
        }

        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };
}
