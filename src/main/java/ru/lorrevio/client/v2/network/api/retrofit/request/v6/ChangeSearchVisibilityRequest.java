package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.domain.settings.SearchVisibility;

/**
 * Sets who may find the user in the search.
 */
public class ChangeSearchVisibilityRequest extends RetrofitRequestApi6 {
    @SerializedName("visibility")
    private SearchVisibility mVisibility;

    public ChangeSearchVisibilityRequest(SearchVisibility visibility) {
        mVisibility = visibility;
    }
}
