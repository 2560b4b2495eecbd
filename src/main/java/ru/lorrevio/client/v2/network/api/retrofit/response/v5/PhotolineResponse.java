/*
 * Adds the decoded "participants" object to what PlaceCodeResponse carries; the getter returns it
 * as is, and null when the key is absent.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.PhotolineParticipants;
import ru.lorrevio.client.v2.network.api.data.IPhotoline;

public class PhotolineResponse extends PlaceCodeResponse implements IPhotoline {

    @SerializedName("participants")
    private PhotolineParticipants mParticipants;

    @Override
    public PhotolineParticipants getParticipants() {
        return mParticipants;
    }
}
