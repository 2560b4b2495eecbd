/*
 * Parses a response holding an auth flag, a message, an optional error code and a profile read
 * from the anketa object, storing the profile in its own profileMini field rather than the
 * inherited Gson-mapped one. The parcel form writes profile, flag, message and error code, and the
 * private constructor reads them back in that order.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.ProfileMini;

/**
 * Профиль + isAuth + message
 */
public class ProfileMiniResponse extends MambaResponseApi5 implements MambaModel {

    public ProfileMini profileMini;

	public ProfileMiniResponse() {}
	
	@Override
	public void extract(JSONObject json) throws JSONException {
	    isAuth = json.optBoolean("isAuth");
	    message = json.optString("message");
		// errorCode keeps its NONE default when the key is absent, so isApiError stays false.
		if (json.has("errorCode"))
			errorCode = json.optInt("errorCode");
	    // profileMini is non-null after extract, even when anketa is missing.
	    profileMini = new ProfileMini();
		if (json.has("anketa"))
			profileMini.extract(json.getJSONObject("anketa"));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(profileMini, flags);
		dest.writeInt( isAuth ? 1 : 0);
		dest.writeString(message);
		dest.writeInt(errorCode);
	}

    private ProfileMiniResponse(Parcel in) {
        profileMini = in.readParcelable(ProfileMini.class.getClassLoader());
        isAuth = in.readInt() == 1;
        message = in.readString();
		errorCode = in.readInt();
    }

    public static final Parcelable.Creator<ProfileMiniResponse> CREATOR = new Parcelable.Creator<ProfileMiniResponse>() {
        public ProfileMiniResponse createFromParcel(Parcel in) {
            return new ProfileMiniResponse(in);
        }

        public ProfileMiniResponse[] newArray(int size) {
            return new ProfileMiniResponse[size];
        }
    };

}
