/*
 * API 6 body whose only JSON field, genderFilter, holds the GenderFilter given to the constructor,
 * as Gson serializes that enum.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.GenderFilter;

/**
 * Sets from whom the user takes messages.
 */
public class ChangeGenderFilter extends RetrofitRequestApi6 {
    @SerializedName("genderFilter")
    private GenderFilter mGenderFilter;

    public ChangeGenderFilter(GenderFilter genderFilter) {
        mGenderFilter = genderFilter;
    }
}
