/*
 * Gson converts the "visibility" key of an API 6 body into a SearchVisibility, which the getter
 * returns as is; a missing key leaves it null.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.domain.settings.SearchVisibility;
import ru.lorrevio.client.v2.network.api.data.ISearchVisibilityStatus;

/**
 * Who may find the user in the search.
 */
public class SearchVisibilityStatusResponse extends RetrofitResponseApi6 implements ISearchVisibilityStatus {

    @SerializedName("visibility")
    private SearchVisibility mSearchVisibility;

    @Override
    public SearchVisibility getSearchVisibility() {
        return mSearchVisibility;
    }
}
