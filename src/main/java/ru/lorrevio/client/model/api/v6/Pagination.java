/*
 * Holds the previous and next paging cursors read by Gson, each a CursorBasedPagingPrevAndNext
 * returned through its interface, and either one is null when the JSON leaves it out.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.ICursorBasedPagingArrowWithIntegerId;
import ru.lorrevio.client.v2.network.api.data.IPagination;

public class Pagination implements IPagination  {

    @SerializedName("prev")
    private CursorBasedPagingPrevAndNext mPrev;

    @SerializedName("next")
    private CursorBasedPagingPrevAndNext mNext;

    @Override
    public ICursorBasedPagingArrowWithIntegerId getNext() {
        return mNext;
    }

    @Override
    public ICursorBasedPagingArrowWithIntegerId getPrev() {
        return mPrev;
    }
}
