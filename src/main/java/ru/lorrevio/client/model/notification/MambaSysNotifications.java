/*
 * Aggregates the system-notification payload. extract walks the optional "sections" and
 * "notifications" JSON arrays, builds a Section or Notification for each element through that
 * element's own extract, and reads the total count. The lists are created with the object and
 * filled in place by both extract and the Parcel constructor, and the getters return those same
 * list objects. Parceling writes the two lists and then the count, and reading must follow that
 * order.
 */
package ru.lorrevio.client.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

public class MambaSysNotifications implements MambaModel {
	
	private List<Section> sections = new ArrayList<Section>();
	private List<Notification> notifications = new ArrayList<Notification>();
	
	private int totalNotificationsCount;

	public MambaSysNotifications() {
		super();
	}

	// MAMBA MODEL INTERFACE //

	@Override
	public void extract(JSONObject json) throws JSONException {
		// A missing key skips the loop and leaves the list empty, while a present key whose value
		// is not an array makes getJSONArray throw JSONException.
		if (json.has("sections")) {
			JSONArray jsonSections = json.getJSONArray("sections");
			
			for (int i = 0, len = jsonSections.length(); i < len; i++) {
				JSONObject jsonSec = jsonSections.getJSONObject(i);
				Section s = new Section();
				s.extract(jsonSec);
				this.sections.add(s);
			}
		}
		
		if (json.has("notifications")) {
			JSONArray jsonNotifications = json.getJSONArray("notifications");
			
			for (int i = 0, len = jsonNotifications.length(); i < len; i++) {
				JSONObject jsonNot = jsonNotifications.getJSONObject(i);
				Notification n = new Notification();
				n.extract(jsonNot);
				this.notifications.add(n);
			}
		}
		
		// totalNotifications is read separately from the lists, so it need not equal their sizes;
		// a missing key gives 0.
		this.totalNotificationsCount = json.optInt("totalNotifications");
	}
	
	// PARCELABLE MODEL INTERFACE //

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(this.sections);
		dest.writeList(this.notifications);
		dest.writeInt(totalNotificationsCount);
	}
	
	public static final Parcelable.Creator<MambaSysNotifications> CREATOR =
        new Parcelable.Creator<MambaSysNotifications>()
	{
		@Override
		public MambaSysNotifications createFromParcel(Parcel in) {
			return new MambaSysNotifications(in);
		}
		
		@Override
		public MambaSysNotifications[] newArray(int size) {
			return new MambaSysNotifications[size];
		}
	};
	
	private MambaSysNotifications(Parcel in) {
		this();
		// readList appends into the already-created lists and uses the element class's loader to
		// resolve their Parcelable classes.
		in.readList(this.sections, Section.class.getClassLoader());
		in.readList(this.notifications, Notification.class.getClassLoader());
		totalNotificationsCount = in.readInt();
	}
	
	// GETTERS/SETTERS //
	
	public List<Notification> getNotifications() {
		return this.notifications;
	}
	
	public List<Section> getSections() {
		return this.sections;
	}
	
	public int getTotalNotificationsCount() {
		return totalNotificationsCount;
	}
}
