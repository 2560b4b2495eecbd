/*
 * Parses the authorization result from a server JSON object and round-trips it through a Parcel.
 * extract sets both fields, and writeToParcel and the Parcel constructor must handle them in the
 * same order: the flag first, then the secret.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

public class AuthorizationResponse implements MambaModel {
	public boolean isAuth;//флаг, показывающий, авторизован ли пользователь
	public String secret;//хэш от пароля пользователя

	public AuthorizationResponse() {
	}

	@Override
	public void extract(JSONObject item) throws JSONException {
		// A missing or non-boolean "isAuth" yields false, and a missing "authSecret" makes secret
		// an empty string rather than null.
		isAuth = item.optBoolean("isAuth", false);
		secret = item.optString("authSecret");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(isAuth ? 1 : 0);
		dest.writeString(secret);
	}

	public AuthorizationResponse(Parcel in) {
		this.isAuth = in.readInt() == 1;
		this.secret = in.readString();
	}

	public static final Parcelable.Creator<AuthorizationResponse> CREATOR = new Parcelable.Creator<AuthorizationResponse>() {
		public AuthorizationResponse createFromParcel(Parcel in) {
			return new AuthorizationResponse(in);
		}

		public AuthorizationResponse[] newArray(int size) {
			return new AuthorizationResponse[size];
		}
	};
}
