/*
 * Parses per-source rating counters for the hit list and reports each through IHitListStatistics,
 * together with a total. The elections_photolike counter is optional: it starts at -1, and
 * isElectionStatExist treats any value of zero or more as present. getTotal relies on that check
 * to keep the sentinel out of the sum.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IHitListStatistics;

public class HitListStatisticsResponse extends RetrofitResponseApi6 implements IHitListStatistics {

    /**
     * The id is stored but is not part of getTotal.
     */
    @SerializedName("id")
    private int mId;

    @SerializedName("rating")
    private int mRating;

    @SerializedName("leader")
    private int mLeader;

    @SerializedName("search")
    private int mSearch;

    @SerializedName("messenger")
    private int mMessenger;

    @SerializedName("gifts")
    private int mGifts;

    @SerializedName("direct")
    private int mDirect;

    @SerializedName("diary")
    private int mDiary;

    @SerializedName("photoline")
    private int mPhotoline;

    /**
     * Категория рейтинга "elections_photolike"; -1, если в ответе её нет
     */
    @SerializedName("elections_photolike")
    private int mElectionsPhotolike = -1;

    @SerializedName("favorites")
    private int mFavorites;

    @SerializedName("photolike")
    private int mPhotolike;

    @SerializedName("hitlist")
    private int mHitlist;

    @SerializedName("application")
    private int mApplication;

    /**
     * With a no-arg constructor Gson runs the field initialisers, which is how mElectionsPhotolike
     * keeps -1 when its key is missing.
     */
    public HitListStatisticsResponse() {
    }

    @Override
    public int getTotal() {
        // Sums twelve counters, every field except id and the optional elections one; for example
        // direct 3, search 2 and all others 0 give 5.
        int total = mDirect + mPhotoline + mLeader + mMessenger + mRating + mGifts + mHitlist + mDiary + mSearch + mApplication + mPhotolike + mFavorites;

        // Adds the elections counter only when present, so the -1 sentinel never lowers the total;
        // with elections_photolike 4 the example above gives 9.
        if (isElectionStatExist()) {
            total = total + mElectionsPhotolike;
        }
        return total;
    }

    @Override
    public int getApplication() {
        return mApplication;
    }

    @Override
    public int getDiary() {
        return mDiary;
    }

    @Override
    public int getDirect() {
        return mDirect;
    }

    @Override
    public int getElectionsPhotolike() {
        return mElectionsPhotolike;
    }

    @Override
    public int getFavorites() {
        return mFavorites;
    }

    @Override
    public int getGifts() {
        return mGifts;
    }

    @Override
    public int getHitlist() {
        return mHitlist;
    }

    @Override
    public int getLeader() {
        return mLeader;
    }

    @Override
    public int getMessenger() {
        return mMessenger;
    }

    @Override
    public int getPhotolike() {
        return mPhotolike;
    }

    @Override
    public int getPhotoline() {
        return mPhotoline;
    }

    @Override
    public int getRating() {
        return mRating;
    }

    @Override
    public int getSearch() {
        return mSearch;
    }

    @Override
    public boolean isElectionStatExist() {
        // Any value below zero, including one sent by the server, is treated the same as an absent
        // key.
        return mElectionsPhotolike >= 0;
    }
}
