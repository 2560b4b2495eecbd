/*
 * Holds one page of search results: filters, navigation and total count are returned as decoded,
 * while getProfiles builds an interface-typed copy of the "users" list on its first call and
 * reuses that copy afterwards.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.Filter;
import ru.lorrevio.client.model.SearchNavigation;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.v2.network.api.data.ISearch;

public class SearchResponse extends PlaceCodeResponse implements ISearch {

    @SerializedName("filters")
    private List<Filter> mFilters;

    @SerializedName("users")
    private List<Profile> mUsers;

    @SerializedName("navigation")
    private SearchNavigation mNavigation;

    @SerializedName("totalCount")
    private int mTotalCount;

    /**
     * Lazily built cache that stays null until getProfiles runs.
     */
    private List<IProfile> mProfiles;

    @Override
    public List<IProfile> getProfiles() {
        // Built only once, so a missing "users" key gives an empty list, and later calls return
        // the same list object, including any changes made by callers.
        if (mProfiles == null) {
            mProfiles = new ArrayList<IProfile>();
            if (mUsers != null) {
                mProfiles.addAll(mUsers);
            }
        }
        return mProfiles;
    }

    @Override
    public List<Filter> getFilters() {
        return mFilters;
    }

    @Override
    public SearchNavigation getSearchNavigation() {
        return mNavigation;
    }

    @Override
    public int getTotalCount() {
        return mTotalCount;
    }
}
