package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

/**
 * Ответ от сервера, содержит общую информацию о результате авторизации и профиле текущего пользователя
 */
public class LoginResponse implements MambaModel {
	/**
	 * Login result plus a summary of the current user's profile, passed as a Parcelable.
	 */
	public boolean isAuth;//флаг, показывающий, авторизован ли пользователь
	public String message;//сообщение, пришедшее в ответе на авторизацию
	public String vendor;//идентификатор создателя
	public String login;//логин пользователя
	public String password;//пароль пользователя
	public int unreadMessages;//количество непрочитанных сообщений
    //данные из профиля
	public int userId;//id из профиля пользователя
	public boolean isVip;//статус вип-аккаунта, пришедший вместе с остальным профилем
	public String name;//имя пользователя
	public String squarePhotoUrl;//URL квадратной фотографии (в оригинальном размере и различных превьюшках)
	public int newVisits;
	public int unreadNotifications;

	public LoginResponse() {
	}

	@Override
	public void extract(JSONObject item) throws JSONException {
		isAuth = item.optBoolean("isAuth");
		message = item.optString("message");
		vendor = item.optString("vendor");
		login = item.optString("login");
		password = item.optString("password");
		JSONObject profile = item.optJSONObject("anketa");
		// Without "anketa" the profile fields keep their defaults: 0, false and null.
		if (profile != null) { // профиль может отсутствовать в ответе
			// Inside "anketa" every field except unreadMessages is required. A missing one throws
			// JSONException from its get* call.
			userId = profile.getInt("userId");

			// optInt, so a missing value reads as 0 instead of failing.
			unreadMessages = profile.optInt("unreadMessages");

			isVip = profile.getBoolean("isVip");
			name = profile.getString("name");
			squarePhotoUrl = profile.getString("squarePhotoUrl");
			newVisits = profile.getInt("newVisits");
			unreadNotifications = profile.getInt("unreadNotifications");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Twelve values are written. The Parcel constructor must read them in exactly this order,
		// with both booleans encoded as 1 or 0.
		dest.writeInt(isAuth ? 1 : 0);
		dest.writeString(message);
		dest.writeString(vendor);
		dest.writeString(login);
		dest.writeString(password);
		dest.writeInt(unreadMessages);
		dest.writeInt(userId);
		dest.writeInt(isVip ? 1 : 0);
		dest.writeString(name);
		dest.writeString(squarePhotoUrl);
		dest.writeInt(newVisits);
		dest.writeInt(unreadNotifications);
	}

	private LoginResponse(Parcel in) {
		this.isAuth = in.readInt() == 1;
		this.message = in.readString();
		this.vendor = in.readString();
		this.login = in.readString();
		this.password = in.readString();
		this.unreadMessages = in.readInt();
		this.userId = in.readInt();
		this.isVip = in.readInt() == 1;
		this.name = in.readString();
		this.squarePhotoUrl = in.readString();
		this.newVisits = in.readInt();
		this.unreadNotifications = in.readInt();
	}

	public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {
		public LoginResponse createFromParcel(Parcel in) {
			return new LoginResponse(in);
		}

		public LoginResponse[] newArray(int size) {
			return new LoginResponse[size];
		}
	};
}
