/*
 * Summarises the logged-in user's profile: identity, VIP flag, balance, place settings, photo URL,
 * counters for unread messages, notifications and new visits, confirmation type, location, gender
 * and age. extract reads nearly every key with opt* accessors, so missing keys yield 0, false or
 * an empty string instead of failing. Location is parsed into a MambaProfileLocation only when the
 * key exists. writeToParcel and the private constructor share one field order, and location sits
 * between confirmType and gender on both sides.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthProfileLogin implements MambaModel {

	public int id;
	public String name;
	public String login;
	public boolean isVip;
	public int accountBalance;
	public int place;
	public boolean placeOn;
	public String placeHint;
	public String squarePhotoUrl;
	public int unreadMessages;
	public int unreadNotifications;
	public int newVisits;
	public String confirmType;
	public MambaProfileLocation location;
	public String gender;
	public int age;

	@Override
	public void extract(JSONObject jsonData) throws JSONException {

		// optInt returns 0 when the key is missing or cannot be converted to a number. For
		// example, {"id":"12"} gives 12, while a missing id gives 0.
		this.id = jsonData.optInt("id");
		this.name = jsonData.optString("name");
		this.login = jsonData.optString("login");
		this.isVip = jsonData.optBoolean("isVip");
		this.accountBalance = jsonData.optInt("accountBalance");
		this.place = jsonData.optInt("place");
		// optBoolean accepts a JSON boolean or the strings "true"/"false" in any case; any other
		// value, or a missing key, gives false.
		this.placeOn = jsonData.optBoolean("placeOn"); // TODO: check
														// json-representation
														// of boolean
		this.placeHint = jsonData.optString("placeHint");
		this.squarePhotoUrl = jsonData.optString("squarePhotoUrl");
		this.unreadMessages = jsonData.optInt("unreadMessages");
		this.unreadNotifications = jsonData.optInt("unreadNotifications");
		this.newVisits = jsonData.optInt("newVisits");
		this.confirmType = jsonData.optString("confirmType");
        // If "location" is present but is not an object, for example JSON null, getJSONObject
        // throws JSONException. That makes location the only key here that can abort extraction.
        if (jsonData.has("location"))
        {
            JSONObject locationData = jsonData.getJSONObject("location");
            this.location = new MambaProfileLocation();
            this.location.extract(locationData);
        }
		// gender and age are read after location, so a failure in the location block leaves them
		// at their previous values.
		this.gender = jsonData.optString("gender");
		this.age = jsonData.optInt("age");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.login);
		// Booleans are written as 1 or 0, and the constructor treats only 1 as true.
		dest.writeInt(this.isVip ? 1 : 0);
		dest.writeInt(this.accountBalance);
		dest.writeInt(this.place);
		dest.writeInt(this.placeOn ? 1 : 0);
		dest.writeString(this.placeHint);
		dest.writeString(this.squarePhotoUrl);
		dest.writeInt(this.unreadMessages);
		dest.writeInt(this.unreadNotifications);
		dest.writeInt(this.newVisits);
		dest.writeString(this.confirmType);
        // location may be null when the JSON had no location; writeParcelable and readParcelable
        // carry that null across.
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.gender);
        dest.writeInt(this.age);
	}

	private OauthProfileLogin(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.login = in.readString();
		this.isVip = in.readInt() == 1;
		this.accountBalance = in.readInt();
		this.place = in.readInt();
		this.placeOn = in.readInt() == 1;
		this.placeHint = in.readString();
		this.squarePhotoUrl = in.readString();
		this.unreadMessages = in.readInt();
		this.unreadNotifications = in.readInt();
		this.newVisits = in.readInt();
		this.confirmType = in.readString();
        // MambaProfileLocation's class loader lets the Parcel instantiate the class written by
        // writeParcelable.
        this.location = in.readParcelable(MambaProfileLocation.class.getClassLoader());
        this.gender = in.readString();
        this.age = in.readInt();
	}

	public OauthProfileLogin() {
	}

	public static final Parcelable.Creator<OauthProfileLogin> CREATOR = new Parcelable.Creator<OauthProfileLogin>() {
		public OauthProfileLogin createFromParcel(Parcel in) {
			return new OauthProfileLogin(in);
		}

		public OauthProfileLogin[] newArray(int size) {
			return new OauthProfileLogin[size];
		}
	};
}
