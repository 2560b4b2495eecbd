/*
 * Parses the server's reply to an authorization form request into a message, an error code, an
 * auth flag, an optional OAuth profile and an optional form, then round-trips them through a
 * Parcel. The nested profile and form are built only when their keys are present; otherwise they
 * stay null. writeToParcel and the Parcel constructor must keep the same field order.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.OauthProfileLogin;
import ru.lorrevio.client.model.formbuilder.FormBuilder;

/**
 * Ответ от сервера в виде объекта формы с полями для авторизации
 */
public class FormBuilderResponse implements MambaModel {
	/**
	 * The -1 default survives only on objects not filled by extract, because optInt turns a
	 * missing "errorCode" into 0.
	 */
	public int errorCode                = -1;
	public String message;//сообщение, пришедшее в ответе на авторизацию
	public FormBuilder form;
	public boolean isAuth;
    public OauthProfileLogin profile;

	public FormBuilderResponse() {
	}

	@Override
    public void extract(JSONObject item) throws JSONException {
		isAuth = item.optBoolean("isAuth");
		message = item.optString("message");
        errorCode = item.optInt("errorCode");
        if (item.has("profile")){
            JSONObject jsonProfile = item.getJSONObject("profile");
            profile = new OauthProfileLogin();
            profile.extract(jsonProfile);
        }
		if (item.has("formBuilder")) {
			FormBuilder builder = new FormBuilder();
			// FormBuilder.extract is given the whole response object, not the value under
			// "formBuilder".
			builder.extract(item);
			form = builder;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		dest.writeParcelable(form, flags);
		dest.writeInt(isAuth ? 1 : 0);
        dest.writeInt(errorCode);
        // writeParcelable accepts a null profile or form, and readParcelable returns null for it
        // on the way back.
        dest.writeParcelable(profile,flags);
	}

	public FormBuilderResponse(Parcel in) {
		message = in.readString();
		form = in.readParcelable(FormBuilder.class.getClassLoader());
		isAuth = in.readInt() == 1 ? true : false;
        errorCode = in.readInt();
        profile = in.readParcelable(OauthProfileLogin.class.getClassLoader());
	}

	public static final Parcelable.Creator<FormBuilderResponse> CREATOR = new Parcelable.Creator<FormBuilderResponse>() {
		public FormBuilderResponse createFromParcel(Parcel in) {
			return new FormBuilderResponse(in);
		}

		public FormBuilderResponse[] newArray(int size) {
			return new FormBuilderResponse[size];
		}
	};
}
