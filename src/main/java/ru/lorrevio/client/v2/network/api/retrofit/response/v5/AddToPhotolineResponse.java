/*
 * Parsed reply to a photoline request, holding the participant list, an integer place code and the
 * published ids on top of the form builder from FormBuilderResponse, all returned unchanged
 * through IPhotolineData.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.model.PhotolineParticipant;
import ru.lorrevio.client.v2.network.api.data.IPhotolineData;

public class AddToPhotolineResponse extends FormBuilderResponse implements IPhotolineData {

    @SerializedName("participants")
    private List<PhotolineParticipant> mParticipants;

    @SerializedName("placeCode")
    private int mPlaceCode;

    /**
     * These lists come straight from the JSON, so a missing key leaves them null.
     */
    @SerializedName("publishedIds")
    private List<Integer> mPublishedIds;

    @Override
    public List<PhotolineParticipant> getParticipants() {
        return mParticipants;
    }

    @Override
    public int getPlaceCode() {
        return mPlaceCode;
    }

    @Override
    public List<Integer> getPublishedIds() {
        return mPublishedIds;
    }
}
