/*
 * Shows rating participants one per page in a horizontal ViewPager. Each participant becomes a
 * fragment built from the shared list. When the selected page is within five of the end, the
 * load-more listener is asked for more, and showMoreList appends the result and refreshes the
 * adapter. Page width is derived from the screen size minus the card offset.
 */
package ru.lorrevio.client.ui.widget.rating;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import ru.lorrevio.client.model.RatingParticipant;
import ru.lorrevio.client.ui.fragment.RatingParticipantFragment;

public class HorizontalListRatingHelper extends AbsRatingListHelper {

    public ViewPager viewPager;
    public HorizontalPageAdapter pageAdapter;

    public HorizontalListRatingHelper(FragmentManager fragmentManager,
                                       View view,
                                       DisplayMetrics displayMetrics,
                                       ParticipantCardOffset offset) {
        super(fragmentManager, view, displayMetrics, offset);
        // The view passed in must be a ViewPager, or this cast throws ClassCastException.
        viewPager = (ViewPager) view;
    }

    @Override
    public void showInitialList(ArrayList<RatingParticipant> voters) {
        // An empty first batch means there is nothing further to fetch.
        mCanListMore = !voters.isEmpty();
        // Keeps the caller's list itself, so appends in showMoreList are visible to whoever passed
        // it.
        mParticipants = voters;
        pageAdapter = new HorizontalPageAdapter(mFragmentManager);
        viewPager.setAdapter(pageAdapter);
        // Replaces any listener set by an earlier showInitialList call.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 20 participants, selecting index 15 or later (20 - 5) requests more. The
                // request repeats on each such selection until showMoreList updates the flag.
                if (mCanListMore && position >= mParticipants.size() - 5) {
                    mLoadMoreListener.onMoreLoad();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showMoreList(ArrayList<RatingParticipant> voters) {
        // The cap compares the size before appending. With 95 participants and 10 new ones the
        // flag stays true and the list grows to 105; the next batch then clears it.
        mCanListMore = !voters.isEmpty() && mParticipants.size() < 100;
        mParticipants.addAll(voters);
        // Makes the pager read the new count so the appended pages become reachable.
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void setCurrentPosition(int pos) {
        viewPager.setCurrentItem(pos);
    }

    @Override
    public void setListVisible(boolean visible) {
        viewPager.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Inner, not static, so pages read the helper's current participants and placeCode.
     */
    public class HorizontalPageAdapter extends FragmentStatePagerAdapter {


        public HorizontalPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            RatingParticipant ratingParticipant = mParticipants.get(position);
            Bundle args = new Bundle();
            args.putParcelable("rating.participant", ratingParticipant);
            // Stored as a 1-based rank: index 0 is shown as position 1.
            args.putInt("rating.participant.position", position + 1);
            // Read when the page fragment is created, so a later setPlaceCode affects only pages
            // created afterwards.
            args.putInt("EXTRA_HIT_PLACE_CODE", placeCode);
            return RatingParticipantFragment.newInstance(args);
        }

        @Override
        public int getCount() {
            return mParticipants.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Fraction of the pager width one page takes, from the screen height and width minus
            // the card offset. For example, height 1920 with offset height 1200 and width 1080
            // with offset width 0 gives 720 / 1080 ≈ 0.67, so about one and a half pages are
            // visible.
            return (mDisplayMetrics.heightPixels - mOffset.height) / (float) (mDisplayMetrics.widthPixels - mOffset.width);
        }
    }
}
