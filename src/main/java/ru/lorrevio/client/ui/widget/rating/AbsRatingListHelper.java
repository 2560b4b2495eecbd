/*
 * Shared state for paging through rating participants. A subclass binds its pager view,
 * showInitialList takes a fresh list, and showMoreList appends later batches. The load-more
 * listener is asked for more as the user nears the end. The place code is put into each
 * participant page's arguments by the subclasses.
 */
package ru.lorrevio.client.ui.widget.rating;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import ru.lorrevio.client.model.RatingParticipant;
import ru.lorrevio.client.ui.adapter.MambaBaseAdapter;

public abstract class AbsRatingListHelper {

    /**
     * Null until showInitialList stores the caller's list; later batches are appended to that same
     * list object.
     */
    protected ArrayList<RatingParticipant> mParticipants;
    protected ParticipantCardOffset mOffset;
    /**
     * Allows load-more requests only while the last fetch returned participants and the size cap
     * has not been reached.
     */
    protected boolean mCanListMore;
    /**
     * Must be set before the user pages near the end, because the subclasses invoke it without a
     * null check.
     */
    protected MambaBaseAdapter.OnMoreLoadListener mLoadMoreListener;
    protected DisplayMetrics mDisplayMetrics;
    protected FragmentManager mFragmentManager;
    protected int placeCode;

    /**
     * The view argument is not stored here; each subclass casts it to its own pager type.
     */
    public AbsRatingListHelper(FragmentManager fragmentManager,
                                View view,
                                DisplayMetrics displayMetrics,
                                ParticipantCardOffset offset) {
        mFragmentManager = fragmentManager;
        mDisplayMetrics = displayMetrics;
        mOffset = offset;
    }

    public abstract void showInitialList(ArrayList<RatingParticipant> voters);

    public abstract void showMoreList(ArrayList<RatingParticipant> voters);

    public abstract int getCurrentPosition();
    public abstract void setCurrentPosition(int pos);

    public abstract void setListVisible(boolean visible);

    public ArrayList<RatingParticipant> getParticipants() {
        return mParticipants;
    }

    /**
     * True both before showInitialList has run and after it received an empty list.
     */
    public boolean ratingIsEmpty() {
        return mParticipants == null || mParticipants.isEmpty();
    }

    public void setPlaceCode(int placeCode) {
        this.placeCode = placeCode;
    }
    public void setOnLoadMoreListener(MambaBaseAdapter.OnMoreLoadListener listener) {
        mLoadMoreListener = listener;
    }
}
