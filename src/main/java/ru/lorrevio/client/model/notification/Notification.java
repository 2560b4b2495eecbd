/*
 * Represents a single system notification. extract copies ten JSON fields, with defaults for
 * missing keys, and the Parcelable methods carry the same ten fields between Android components.
 * writeToParcel and the private Parcel constructor must use one order: oid, title, createTime,
 * readTime, type, userId, isNew, subjectId, subjectGroupId, message, with isNew sent as int 1 or
 * 0. Only title, createTime, type and message are exposed through getters.
 */
package ru.lorrevio.client.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

public class Notification implements MambaModel {
	
	private int oid;
	private String title;
	private String createTime;
	private String readTime;
	private String type;
	private int userId;
	
	private boolean isNew;
	
	private int subjectId;
	private int subjectGroupId;
	private String message;

	public Notification() {
		super();
	}

	// MAMBA MODEL INTERFACE //

	@Override
	public void extract(JSONObject json) throws JSONException {
		
		// The opt getters never throw on a missing key: ints become 0, strings become an empty
		// string and isNew becomes false, so none of these lines raises the declared
		// JSONException.
		this.oid = json.optInt("oid");
		this.title = json.optString("title");
		// createTime and readTime are kept as raw strings, and no date parsing happens in this
		// class.
		this.createTime = json.optString("createTime");
		this.readTime = json.optString("readTime");
		this.type = json.optString("type");
		this.userId = json.optInt("userId");
		this.isNew = json.optBoolean("isNew");
		this.subjectId = json.optInt("subjectId");
		this.subjectGroupId = json.optInt("subjectGroupId");
		this.message = json.optString("message");
	}	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.oid);
		dest.writeString(this.title);
		dest.writeString(this.createTime);
		dest.writeString(this.readTime);
		dest.writeString(this.type);
		dest.writeInt(this.userId);
		dest.writeInt(this.isNew ? 1 : 0);
		dest.writeInt(this.subjectId);
		dest.writeInt(this.subjectGroupId);
		dest.writeString(this.message);

	}
	
	public static final Parcelable.Creator<Notification> CREATOR =
        new Parcelable.Creator<Notification>()
	{
		@Override
		public Notification createFromParcel(Parcel in) {
			return new Notification(in);
		}
		
		@Override
		public Notification[] newArray(int size) {
			return new Notification[size];
		}
	};
		
	private Notification(Parcel in) {
		
		this.oid = in.readInt();
		this.title = in.readString();
		this.createTime = in.readString();
		this.readTime =  in.readString();
		this.type = in.readString();
		this.userId = in.readInt();
		// Only the value 1 restores true, matching the 1/0 written for isNew.
		this.isNew = (in.readInt() == 1);
		this.subjectId = in.readInt();
		this.subjectGroupId = in.readInt();
		this.message = in.readString();
	}
	
	public String getCreateTime() {
		return this.createTime;
	}

	public String getTitle() {
		return this.title;
	}
	
	public String getType() {
		return type;
	}
	
	public String getMessage() {
		return this.message;
	}
}
