/*
 * Carries the result of an OAuth login: the auth flag, an error code and an optional profile
 * parsed from the nested profile object. extract fills it from JSON, and writeToParcel and the
 * private Parcel constructor round-trip the same three fields in the same order.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.OauthProfileLogin;

public class OauthAuthResponse implements MambaModel {

    public boolean isAuth;

    /**
     * Starts at -1, but extract overwrites it with optInt, which yields 0 when the key is absent.
     */
    public int errorCode = -1;

    public OauthProfileLogin profile;

    public OauthAuthResponse() {}

    @Override
    public void extract(JSONObject json) throws JSONException {
        isAuth = json.optBoolean("isAuth");
        errorCode = json.optInt("errorCode");

        // profile stays null when the key is missing; writeParcelable and readParcelable carry
        // that null through the parcel.
        if(json.has("profile")){
            JSONObject oauthProfileJson = json.getJSONObject("profile");
            profile = new OauthProfileLogin();
            profile.extract(oauthProfileJson);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isAuth ? 1 : 0);
        dest.writeInt(errorCode);
        dest.writeParcelable(profile, flags);
    }

    private OauthAuthResponse(Parcel in) {
        isAuth = in.readInt() == 1;
        errorCode = in.readInt();
        profile = in.readParcelable(OauthProfileLogin.class.getClassLoader());
    }

    public static final Parcelable.Creator<OauthAuthResponse> CREATOR = new Parcelable.Creator<OauthAuthResponse>() {
        public OauthAuthResponse createFromParcel(Parcel in) {
            return new OauthAuthResponse(in);
        }

        public OauthAuthResponse[] newArray(int size) {
            return new OauthAuthResponse[size];
        }
    };
}
