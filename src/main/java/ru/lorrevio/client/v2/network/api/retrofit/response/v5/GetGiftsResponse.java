/*
 * Parsed gifts page for one profile: the Profile from the anketa key, widened to IProfile by
 * getProfile, and the Gifts object, plus the place code inherited from PlaceCodeResponse.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.Gifts;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.v2.network.api.data.IGifts;

public class GetGiftsResponse extends PlaceCodeResponse implements IGifts {

    @SerializedName("anketa")
    private Profile mAnketa;

    @SerializedName("gifts")
    private Gifts mGifts;

    @Override
    public IProfile getProfile() {
        return mAnketa;
    }

    @Override
    public Gifts getGifts() {
        return mGifts;
    }
}
