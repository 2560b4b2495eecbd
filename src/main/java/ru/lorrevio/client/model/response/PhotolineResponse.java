/*
 * Parses the photoline listing: extract reads the participants block into totalCount and a list of
 * PhotolineParticipant objects, then the account balance from an optional profile object and the
 * required placeCode. The same four fields are written to and read from a Parcel in a fixed order,
 * so the two sides must change together.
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
import ru.lorrevio.client.model.PhotolineParticipant;

public class PhotolineResponse implements MambaModel {

	/**
	 *  Баланс пользователя
	 */
	public double accountBalance;
	
	/**
	 * Участники Лесенки
	 */
	public List<PhotolineParticipant> participants;
	
	public int totalCount;

	/**
	 * Позиция пользователя в лесенке
	 */
	public int placeCode;
	
	public PhotolineResponse() {
    	participants = new ArrayList<PhotolineParticipant>();
	}
	
	@Override
	public void extract(JSONObject json) throws JSONException {
		// isNull is true for both a missing key and an explicit JSON null; returning here leaves
		// the list empty, keeps totalCount, accountBalance and placeCode at zero on a new
		// instance, and skips the placeCode lookup.
		if(json.isNull("participants")) {
			// нет участников - разбирать нечего
			return;
		}
		
		JSONObject participantsJSON = json.getJSONObject("participants");
		
		totalCount = participantsJSON.optInt("totalCount");
    	
    	// getJSONArray throws if items is absent, whereas a missing totalCount just falls back to
    	// 0.
    	JSONArray items = participantsJSON.getJSONArray("items");
    	
    	final int count = items.length();
    	for (int i = 0; i < count; i++) {
    		JSONObject item = items.getJSONObject(i);    		
    		final PhotolineParticipant participant = new PhotolineParticipant();
    		participant.extract(item);
    		// Participants are appended, so calling extract twice on one instance accumulates both
    		// batches.
    		participants.add(participant);
    	}
    	
    	if(json.has("profile")){
    	    JSONObject profileJson = json.getJSONObject("profile");
    	    accountBalance = profileJson.optDouble("accountBalance");
        }
		
		// getInt throws JSONException when placeCode is missing, after the list has already been
		// filled.
		placeCode =  json.getInt("placeCode");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(totalCount);
		dest.writeList(participants);
		dest.writeDouble(accountBalance);
		dest.writeInt(placeCode);		
	}
	
    private PhotolineResponse(Parcel in) {
    	participants = new ArrayList<PhotolineParticipant>();
    	totalCount = in.readInt();
    	in.readList(participants, PhotolineParticipant.class.getClassLoader());
    	accountBalance = in.readDouble();
    	placeCode = in.readInt();
    }

    public static final Parcelable.Creator<PhotolineResponse> CREATOR = new Parcelable.Creator<PhotolineResponse>() {
        public PhotolineResponse createFromParcel(Parcel in) {
            return new PhotolineResponse(in);
        }

        public PhotolineResponse[] newArray(int size) {
            return new PhotolineResponse[size];
        }
    };
}
