package ru.lorrevio.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whose new messages a user accepts. The order is that of R.array.gender_filter_list.
 */
public enum GenderFilter {
    @SerializedName("all")
    ALL,
    @SerializedName("female")
    FEMALE_ONLY,
    @SerializedName("male")
    MALE_ONLY
}
