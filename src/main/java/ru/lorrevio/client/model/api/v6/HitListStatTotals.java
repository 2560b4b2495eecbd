/*
 * Holds hit list totals read by Gson: an id, a not-watched count and counts for day, week and
 * month, each an int that reads 0 when its key is absent.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IHitListStatTotals;

public class HitListStatTotals implements IHitListStatTotals {

    @SerializedName("id")
    private int mId;

    @SerializedName("notWatched")
    private int mNotWatched;

    @SerializedName("day")
    private int mDay;

    @SerializedName("week")
    private int mWeek;

    @SerializedName("month")
    private int mMonth;

    /**
     * Counts are returned as parsed, with no check that the day, week and month values are ordered
     * or consistent.
     */
    @Override
    public int getDay() {
        return mDay;
    }
    @Override
    public int getId() {
        return mId;
    }
    @Override
    public int getMonth() {
        return mMonth;
    }
    @Override
    public int getNotWatched() {
        return mNotWatched;
    }
    @Override
    public int getWeek() {
        return mWeek;
    }
}
