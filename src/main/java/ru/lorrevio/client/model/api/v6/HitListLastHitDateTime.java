/*
 * Carries the last hit's date and time as ready-made strings, one for each display form (full,
 * short, either with or without the day of week, and time only), returned as Gson parsed them with
 * no formatting done here.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IHitListLastHitDateTime;

public class HitListLastHitDateTime implements IHitListLastHitDateTime {

    @SerializedName("dateVerbous")
    private String mDateVerbous;

    @SerializedName("dateVerbousShort")
    private String mDateVerbousShort;

    @SerializedName("time")
    private String mTime;

    @SerializedName("dateVerbousShortWithDayOfWeek")
    private String mDateVerbousShortWithDayOfWeek;

    @SerializedName("dateVerbousWithDayOfWeek")
    private String mDateVerbousWithDayOfWeek;

    /**
     * A getter returns null for any form the JSON leaves out; none falls back to another form.
     */
    @Override
    public String getDateVerbous() {
        return mDateVerbous;
    }
    @Override
    public String getDateVerbousShort() {
        return mDateVerbousShort;
    }
    @Override
    public String getDateVerbousShortWithDayOfWeek() {
        return mDateVerbousShortWithDayOfWeek;
    }
    @Override
    public String getDateVerbousWithDayOfWeek() {
        return mDateVerbousWithDayOfWeek;
    }
    @Override
    public String getTime() {
        return mTime;
    }
}
