/*
 * Holds one paging cursor read from JSON by Gson: an integer id and a mode string, which the
 * getters return exactly as parsed.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.ICursorBasedPagingArrowWithIntegerId;

public class CursorBasedPagingPrevAndNext implements ICursorBasedPagingArrowWithIntegerId {

    @SerializedName("id")
    private int mId;

    @SerializedName("mode")
    private String mMode;

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getMode() {
        return mMode;
    }
}
