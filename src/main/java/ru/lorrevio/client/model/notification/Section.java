/*
 * Holds one notification section's name, unread count and type. extract fills it from JSON, and it
 * passes between components as a Parcelable that writes and reads name, count and type in that
 * order.
 */
package ru.lorrevio.client.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

public class Section implements MambaModel {
	
	public String name;
	public int unreadMessages;
	public String type;

	public Section() {
		super();
	}

	// MAMBA MODEL INTERFACE //

	@Override
	public void extract(JSONObject json) throws JSONException {
		// Missing keys yield an empty string or 0 instead of an exception; the JSON key here is
		// "unreadMessages", unlike "unread" in MessageFolder.
		this.name = json.optString("name");
		this.unreadMessages = json.optInt("unreadMessages");
		this.type = json.optString("type");
	}

	// PARCELABLE MODEL INTERFACE //

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeInt(this.unreadMessages);
		dest.writeString(this.type);
	}
	
	public static final Parcelable.Creator<Section> CREATOR =
        new Parcelable.Creator<Section>()
	{
		@Override
		public Section createFromParcel(Parcel in) {
			return new Section(in);
		}

		@Override
		public Section[] newArray(int size) {
			return new Section[size];
		}

	};
		
	private Section(Parcel in) {
		this.name = in.readString();
		this.unreadMessages = in.readInt();
		this.type = in.readString();
		
	}

}
