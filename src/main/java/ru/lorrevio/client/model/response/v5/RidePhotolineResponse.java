/*
 * Parses a photoline-save response from JSON into a message, an optional form, a list of published
 * ids and one participant per id, and carries the result across Android parcels. extract collects
 * the ids first and then builds the participants from the same source object, so on a freshly
 * created instance both lists end up the same length. Participant details come from a publication
 * block and an optional profile block at the top level of the source. writeToParcel and the
 * private Parcel constructor must handle the lists in the same order, after the parent's own
 * fields.
 */
package ru.lorrevio.client.model.response.v5;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.JsonExtractable;
import ru.lorrevio.client.model.PhotolineParticipant;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.response.FormBuilderResponse;

/**
 * Презентационная модель ответа сохранения фотолайна.
 */
public class RidePhotolineResponse extends FormBuilderResponse implements JsonExtractable {

    private static final String PUBLISHED_IDS_KEY = "publishedIds";
    private static final String PUBLICATION_KEY = "photolinePublication";
    private static final String PROFILE_KEY = "profile";

    private static final String PHOTO_KEY = "photo";

    public ArrayList<Integer> publishedIds = new ArrayList<Integer>();
    public ArrayList<PhotolineParticipant> participants = new ArrayList<PhotolineParticipant>();

    public RidePhotolineResponse() {
    }

    @Override
    public void extract(JSONObject source) throws JSONException {
        message = source.optString("message");
        // The whole source object, not the "formBuilder" value, is handed to FormBuilder.extract;
        // form is left untouched when the key is absent.
        if (source.has("formBuilder")) {
            FormBuilder formObject = new FormBuilder();
            formObject.extract(source);
            form = formObject;
        }

        if (source.has(PUBLISHED_IDS_KEY)) {
            JSONArray publishedIdsObject = source.getJSONArray(PUBLISHED_IDS_KEY);

            int length = publishedIdsObject.length();

            // optInt yields 0 for an entry that is not a number, so ["5", "x"] gives ids 5 and 0;
            // entries are appended, so ids from an earlier call stay in the list.
            for (int i = 0; i < length; i++) {
                Integer lid = publishedIdsObject.optInt(i);
                publishedIds.add(lid);
            }
        }

        // extractParticipant re-reads the same source for every id, so all participants carry
        // identical photo, greeting and profile data and differ only in lid.
        for (int lid : publishedIds) {
            // Each published id gets its own participant instance
            PhotolineParticipant participantToInsert = extractParticipant(source);
            participantToInsert.lid = lid;
            participants.add(participantToInsert);
        }
    }

    /**
     * Reads the top-level "photolinePublication" and "profile" objects. When the publication or
     * its "photo" is missing, an empty participant is returned and the profile is not read at all,
     * so name, age and VIP flag keep their defaults.
     */
    private PhotolineParticipant extractParticipant(JSONObject source) throws JSONException {
        PhotolineParticipant participant = new PhotolineParticipant();

        if (!source.has(PUBLICATION_KEY)) {
            return participant;
        }

        JSONObject publicationObject = source.getJSONObject(PUBLICATION_KEY);

        if (!publicationObject.has(PHOTO_KEY)) {
            return participant;
        }

        // getJSONObject throws JSONException if "photo" holds a non-object value; a missing
        // "squarePhotoUrl" or "text" gives an empty string from optString.
        participant.photo = publicationObject.getJSONObject(PHOTO_KEY).optString("squarePhotoUrl");
        participant.greeting = publicationObject.optString("text");

        if (source.has(PROFILE_KEY)) {
            JSONObject profileObject = source.getJSONObject(PROFILE_KEY);

            participant.name = profileObject.optString("name");
            participant.age = profileObject.optInt("age");
            participant.isVIP = profileObject.optBoolean("isVip");
        }

        return participant;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(publishedIds);
        dest.writeList(participants);
    }

    /**
     * Used by CREATOR; super(parcel) must consume the parent's fields first so the two readList
     * calls start at the publishedIds data written by writeToParcel.
     */
    private RidePhotolineResponse(Parcel parcel) {
        super(parcel);
        parcel.readList(publishedIds, Integer.class.getClassLoader());
        parcel.readList(participants, PhotolineParticipant.class.getClassLoader());
    }

    public static final Parcelable.Creator<RidePhotolineResponse> CREATOR = new Creator<RidePhotolineResponse>() {
        @Override
        public RidePhotolineResponse createFromParcel(Parcel source) {
            return new RidePhotolineResponse(source);
        }

        @Override
        public RidePhotolineResponse[] newArray(int size) {
            return new RidePhotolineResponse[size];
        }
    };
}
