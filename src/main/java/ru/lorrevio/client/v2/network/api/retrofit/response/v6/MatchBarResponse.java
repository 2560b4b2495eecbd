/*
 * Parses a match bar reply into an owner id, a count of new matches, pagination and a list of
 * matches, served through IMatchBar. The parsed matches are converted once into a cached
 * interface-typed list, and later matches can be appended to that same list through addMatches.
 * The three string constants sit beside MatchBarMode, an annotation kept only in source and so
 * absent at runtime.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.v6.MatchBarMatch;
import ru.lorrevio.client.model.api.v6.Pagination;
import ru.lorrevio.client.v2.network.api.data.IMatchBar;
import ru.lorrevio.client.v2.network.api.data.IMatchBarMatch;
import ru.lorrevio.client.v2.network.api.data.IPagination;

public class MatchBarResponse extends RetrofitResponseApi6 implements IMatchBar {
    public static final String FROM_BEGINNING = "from_beginning";
    public static final String ENDING_BEFORE_ID = "ending_before_id";
    public static final String STARTING_WITH_ID = "starting_with_id";

    @Retention(RetentionPolicy.SOURCE)
    public @interface MatchBarMode {
    }

    @SerializedName("ownerId")
    private int mOwnerId;

    @SerializedName("newMatchesNum")
    private int mNewMatchesNum;

    @SerializedName("pagination")
    private Pagination mPagination;

    @SerializedName("matches")
    private List<MatchBarMatch> mMatchBarMatches;

    /**
     * Cached interface-typed list built by getMatchBarMatches; it stays null until that method
     * runs while parsed matches are present.
     */
    private List<IMatchBarMatch> mIMatchBarMatches;

    public MatchBarResponse() {
    }

    /**
     * Returns null if the response had no "matches" key. Otherwise it builds the cached list
     * from the parsed matches on the first call and keeps anything appended through addMatches.
     */
    @Override
    public List<IMatchBarMatch> getMatchBarMatches() {
        if (mMatchBarMatches == null)
            return null;
        // Returning the cached list keeps items appended through addMatches; rebuilding it from
        // mMatchBarMatches would drop them.
        if (mIMatchBarMatches != null)
            return mIMatchBarMatches;
        mIMatchBarMatches = new ArrayList<>();

        // Copied one by one because a List<MatchBarMatch> is not a List<IMatchBarMatch>.
        for (IMatchBarMatch matchBarMatch : mMatchBarMatches) {
            mIMatchBarMatches.add(matchBarMatch);
        }
        return mIMatchBarMatches;
    }


    /**
     * Appends to the list built by getMatchBarMatches, so that call must come first.
     */
    @Override
    public void addMatches(List<IMatchBarMatch> iMatchBarMatches) {
        // addAll puts the incoming matches after the existing ones in their given order; 20 cached
        // plus 10 new gives a list of 30.
        mIMatchBarMatches.addAll(iMatchBarMatches);
    }

    @Override
    public int getNewMatchesNum() {
        return mNewMatchesNum;
    }

    @Override
    public int getOwnerId() {
        return mOwnerId;
    }


    @Override
    public IPagination getPagination() {
        // The parsed Pagination is returned as its IPagination interface.
        return mPagination;
    }

}
