/*
 * Hosts three tabbed pages of visitor statistics, one each for day, week and month. onCreateView
 * rebuilds the period list, builds the pager adapter from it, attaches a page listener and links
 * the tab strip to the pager. The list order decides both the page order and which analytics event
 * a selected position sends. Creating the fragment also sends a screen-open analytics event.
 */
package ru.lorrevio.client.v2.view.visitors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.visitors.adapters.VisitorPagerAdapter;

public class VisitorStatisticsFragment extends BaseFragment<VisitorStatisticsFragmentMediator> {

    @IntDef({STATE_LOADING, STATE_IDLE, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State{}
    protected static final int STATE_LOADING = 0;
    protected static final int STATE_IDLE = 1;
    protected static final int STATE_ERROR = 2;
    protected static final int STATE_NONE = -1;

    public static final String TAG = "VisitorStatisticsFragment";

    public View rootView;
    public ViewPager pager;
    public TabLayout tabLayout;

    public VisitorPagerAdapter pagerAdapter;

    /**
     * Shared by the pager adapter and the page listener; index i is the period of page i.
     */
    public List<VisitorsFragmentMediator.PeriodType> periods = new ArrayList<>();

    public static VisitorStatisticsFragment newInstance(Bundle arguments) {
        // Sent each time newInstance runs, before the fragment is attached or shown.
        AnalyticManager.sendOpenScreenEvent("Screen_HitlistStat");

        VisitorStatisticsFragment fragment = new VisitorStatisticsFragment();

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.visitors_statistics_fragment, container, false);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // onCreateView can run again for the same instance when its view is recreated; clearing
        // first keeps the list at exactly three entries instead of growing by three each time.
        periods.clear();
        periods.add(VisitorsFragmentMediator.PeriodType.DAY);
        periods.add(VisitorsFragmentMediator.PeriodType.WEEK);
        periods.add(VisitorsFragmentMediator.PeriodType.MONTH);
        pagerAdapter = new VisitorPagerAdapter(getActivity(), getChildFragmentManager(), tabLayout, periods);
        // With three pages and a limit of 3, every page stays created while the user swipes, so
        // none is rebuilt on return.
        pager.setOffscreenPageLimit(3);
        pager.setAnimation(null);

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position maps through periods, so selecting position 1 gives WEEK and sends
                // week; no event is sent for a period outside the three cases.
                VisitorsFragmentMediator.PeriodType type = periods.get(position);
                switch (type) {
                    case DAY:
                        AnalyticManager.sendScreenVisitorsStatEvent("day");
                        break;
                    case WEEK:
                        AnalyticManager.sendScreenVisitorsStatEvent("week");
                        break;
                    case MONTH:
                        AnalyticManager.sendScreenVisitorsStatEvent("month");
                        break;
                }
            }
        });
        // Called after setAdapter so the tabs are created from the adapter's pages.
        tabLayout.setupWithViewPager(pager);

        return rootView;
    }

    @Override
    public VisitorStatisticsFragmentMediator createMediator() {
        return new VisitorStatisticsFragmentMediator();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
