/*
 * Groups tips received together with the id of the last one and an optional controller name
 * supplied by the caller rather than by JSON. extract appends parsed Tip objects to the final
 * items list, and isEmpty reports whether any are held. lastId, items and controllerName go
 * through a Parcel in that order.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

/**
 * Набор подсказок с идентификатором последней полученной
 *
 */
public class TipsMessage implements MambaModel {
	
	/**
	 * Последний полученный tip id
	 */
	public int lastId;
	
	/** массив, содержащий объекты tip */
	public final List<Tip> items;
	/**
	 * Only the one-argument constructor and the Parcel constructor set this; extract never touches
	 * it.
	 */
	public String controllerName;
	
	public TipsMessage() {
		items = new ArrayList<Tip>();
	}
	
	public TipsMessage(String controllerName) {
		items = new ArrayList<Tip>();
		this.controllerName = controllerName;
	}

	@Override
	public void extract(JSONObject json) throws JSONException {
		lastId = json.optInt("lastId");
        if(json.has("items")){
            JSONArray items = json.getJSONArray("items");

            // count is read once before the loop; each element must be an object or getJSONObject
            // throws, leaving the earlier tips already added.
            for (int i = 0, count = items.length(); i < count; i++) {

                final JSONObject tipObject = items.getJSONObject(i);

                final Tip tip = new Tip();
                tip.extract(tipObject);
                this.items.add(tip);

            }
        }

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(lastId);
		dest.writeList(items);
		dest.writeString(controllerName);
	}
	
    private TipsMessage(Parcel in) {
    	items = new ArrayList<Tip>();
    	lastId = in.readInt();
    	in.readList(items, Tip.class.getClassLoader());
    	controllerName = in.readString();
    }

    public static final Parcelable.Creator<TipsMessage> CREATOR = new Parcelable.Creator<TipsMessage>() {
        public TipsMessage createFromParcel(Parcel in) {
            return new TipsMessage(in);
        }

        public TipsMessage[] newArray(int size) {
            return new TipsMessage[size];
        }
    };

    /**
     * True when no tips have been parsed or unparcelled, regardless of lastId.
     */
    public boolean isEmpty() {
    	return items.isEmpty();
    }
}
