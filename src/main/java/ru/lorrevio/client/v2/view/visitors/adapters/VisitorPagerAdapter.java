/*
 * Shows one statistics page fragment per period type in a view pager, with tab titles taken from
 * each period type's text resource. When a page's fragment reports its loaded count, that page's
 * title is rebuilt as the count followed by the period text, and notifyDataSetChanged refreshes
 * the tabs. mPageFragments mirrors the live fragment at each position: getItem and instantiateItem
 * fill it, and destroyItem clears it.
 */
package ru.lorrevio.client.v2.view.visitors.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.visitors.VisitorStatisticsPageFragment;
import ru.lorrevio.client.v2.view.visitors.VisitorsFragmentMediator;

public class VisitorPagerAdapter extends FragmentStatePagerAdapter {

    public static final String TAG = "VisitorPagerAdapter";

    public interface OnStatisticsLoadedListener
    {
        void onStatisticsLoaded(int count);
    }

    public Context mContext;
    public List<VisitorsFragmentMediator.PeriodType> mPeriodTypes;
    public List<String> mPageTitles;
    public final VisitorStatisticsPageFragment[] mPageFragments;

    public VisitorPagerAdapter(Context context, FragmentManager fragmentManager, TabLayout tabs, List<VisitorsFragmentMediator.PeriodType> periodTypes) {
        super(fragmentManager);
        mContext = context;
        mPeriodTypes = periodTypes;
        // Sized once from the period list, so positions from the pager index straight into it and
        // the period list must not change size afterwards.
        mPageFragments = new VisitorStatisticsPageFragment[mPeriodTypes.size()];
        mPageTitles = new ArrayList<>(mPeriodTypes.size());
        for (int i = 0; i < mPeriodTypes.size(); i++) {
            // Initial titles carry no count; the listener set in instantiateItem later replaces
            // them.
            mPageTitles.add(mContext.getResources().getString(mPeriodTypes.get(i).getTextId()));
        }
    }

    @Override
    public int getCount() {
        return mPeriodTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPageTitles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogHelper.v(TAG, "Invoked destroyItem() at position = " + position);
        super.destroyItem(container, position, object);
        // Cleared after the superclass has detached the fragment, so the array never points at a
        // destroyed page.
        mPageFragments[position] = null;
    }

    @Override
    public Fragment getItem(int position) {
        final VisitorStatisticsPageFragment fragment =
                VisitorStatisticsPageFragment.newInstance(mPeriodTypes.get(position).getTypeValue(), position);
        mPageFragments[position] = fragment;
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogHelper.v(TAG, "Invoked instantiateItem() at position = " + position);
        final VisitorStatisticsPageFragment fragment =
                (VisitorStatisticsPageFragment) super.instantiateItem(container, position);
        fragment.setOnStatisticsLoadedListener(new OnStatisticsLoadedListener() {
            @Override
            public void onStatisticsLoaded(int count) {
                // The title is rebuilt from the resource text each time rather than from the
                // current title, so repeated loads do not stack prefixes; a count of 5 with text
                // "Week" gives "5 Week".
                mPageTitles.set(position, count + " " + mContext.getResources().getString(mPeriodTypes.get(position).getTextId()));
                notifyDataSetChanged();
            }
        });
        mPageFragments[position] = fragment;
        return fragment;
    }

}
