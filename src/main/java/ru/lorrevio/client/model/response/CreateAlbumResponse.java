/*
 * Wraps the server's reply to album creation. extract copies the new album id and the status
 * message out of the JSON, and the parcel methods move the same two fields as a long and then a
 * string, an order both sides must keep.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

/**
 * {
    "id": 890019665, //целое число - идентификатор вновь созданного альбома
    "message": "The album 🐈 has successfully created"
 * }
 */
public class CreateAlbumResponse implements MambaModel {
	public long createdAlbumId;
	public String message;

	public CreateAlbumResponse() {
	}

	@Override
	public void extract(JSONObject item) throws JSONException {
		// optLong gives 0 when "id" is absent or not numeric, so a missing id shows up as 0.
		createdAlbumId = item.optLong("id");
		message = item.optString("message");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(createdAlbumId);
		dest.writeString(message);
	}

	private CreateAlbumResponse(Parcel in) {
		this.createdAlbumId = in.readLong();
		this.message = in.readString();
	}

	public static final Parcelable.Creator<CreateAlbumResponse> CREATOR = new Parcelable.Creator<CreateAlbumResponse>() {
		public CreateAlbumResponse createFromParcel(Parcel in) {
			return new CreateAlbumResponse(in);
		}

		public CreateAlbumResponse[] newArray(int size) {
			return new CreateAlbumResponse[size];
		}
	};
}
