/*
 * Gson-filled IHitListItemText that keeps the "cameFrom" JSON string as is; getCameFrom returns
 * null when the key is absent.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IHitListItemText;

public class HitListItemText implements IHitListItemText {

    @SerializedName("cameFrom")
    private String mCameFrom;

    @Override
    public String getCameFrom() {
        return mCameFrom;
    }
}
