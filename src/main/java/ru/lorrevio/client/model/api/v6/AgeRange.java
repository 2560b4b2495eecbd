/*
 * Age range with from and to bounds, set by the constructor or by Gson via the "from" and "to"
 * names, with no setters.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

/**
 * An age range, both ends included.
 */
public class AgeRange {

    @SerializedName("from")
    private int mFrom;

    @SerializedName("to")
    private int mTo;

    public AgeRange(int from, int to) {
        mFrom = from;
        mTo = to;
    }

    public int getFrom() {
        return mFrom;
    }

    public int getTo() {
        return mTo;
    }
}
