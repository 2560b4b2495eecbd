/*
 * Shows one period's visitor statistics as a list, with swipe-to-refresh, a progress view and an
 * error view with a retry button. The period comes from the arguments, is read in onCreate and
 * passed to the mediator; swipe and retry both ask the mediator to reload it. setData,
 * showLoading, showContent, showError and setInvitationsAvailable are the public entry points, and
 * all but setInvitationsAvailable need the views from onCreateView. setData refills the items list
 * that the adapter shares, and card clicks are mapped to showcase actions on the mediator.
 */
package ru.lorrevio.client.v2.view.visitors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wamba.client.R;

import java.util.LinkedList;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.network.api.data.IHitListStatistics;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.showcase.ShowcaseActivity;
import ru.lorrevio.client.v2.view.visitors.adapters.VisitorPagerAdapter;
import ru.lorrevio.client.v2.view.visitors.adapters.VisitorStatisticsListAdapter;
import ru.lorrevio.client.v2.view.visitors.adapters.VisitorsStatisticsCardsAdapter;
import ru.lorrevio.client.v2.view.visitors.adapters.wrappers.StatisticsWrapper;

public class VisitorStatisticsPageFragment extends BaseFragment<VisitorStatisticsPageFragmentMediator> {

    /**
     * Arguments key under which newInstance stores the period string.
     */
    private static final String
    /** Key for fragment period */
        IN_BUNDLE_KEY_PERIOD = "in_bundle_key_period";

    public static final String TAG = "VisitorStatisticsPageFragment";

    public String period;
    public LinearLayoutManager layoutManager;

    public View rootView;
    public VisitorStatisticsListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * The adapter receives this same list, so setData's in-place changes show after
     * notifyDataSetChanged; replacing the list object would leave the adapter on the old one.
     */
    public List<StatisticsWrapper> items = new LinkedList<>();

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Only stored and returned here; nothing in this class calls it.
     */
    public VisitorPagerAdapter.OnStatisticsLoadedListener statisticsLoadedListener;

    public View
            progressView,
            errorView;


    /**
     * periodType is used only in the log line; just period reaches the arguments.
     */
    public static VisitorStatisticsPageFragment newInstance(String period, int periodType) {
        LogHelper.v(TAG, "VisitorStatisticsPage creation at position [" + periodType + "], period: " + period);
        VisitorStatisticsPageFragment fragment = new VisitorStatisticsPageFragment();
        Bundle arguments = new Bundle();

        arguments.putString(IN_BUNDLE_KEY_PERIOD, period);

        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds the adapter over items and attaches the card click mapping; onCreateView calls it
     * before setting the adapter on the list.
     */
    public final void setupAdapter() {
        adapter = new VisitorStatisticsListAdapter(getActivity(), items);
        adapter.setOnCardClickedListener(createCardClickListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result is only logged; the request code switch below still runs.
        if (resultCode != Activity.RESULT_OK) {
            LogHelper.i(TAG, "Result is not OK from Activity with request code: " + requestCode);
        }

        switch (requestCode) {
            // Vip showcase request code
            case ShowcaseActivity.REQUEST_CODE_VIP:
                LogHelper.i(TAG, "Result from Vip Showcase");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // createMediator passes this.period, so the field is assigned before super.onCreate in
        // case the mediator is created there; this line throws if the fragment has no arguments.
        this.period = getArguments().getString(IN_BUNDLE_KEY_PERIOD);
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(ru.lorrevio.client.R.layout.visitors_statistics_page_fragment, container, false);

        // This id, the error view's and the retry button's come from the fully qualified R class.
        progressView = rootView.findViewById(R.id.page_progress);

        recyclerView = (RecyclerView) rootView.findViewById(ru.lorrevio.client.R.id.rv_visitors_statistics);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(ru.lorrevio.client.R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(MambaUiUtils.getAttributeColor(getActivity(), ru.lorrevio.client.R.attr.colorAccent));
        // Swipe and retry both reload the same period through the mediator; the spinner is stopped
        // by the show methods, which call stopRefreshing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mMediator.onRefresh(period);
            }
        });

        errorView = rootView.findViewById(R.id.page_error);
        Button retryButton = (Button) errorView.findViewById(R.id.error_retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onRefresh(period);
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        setupAdapter();
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    /**
     * Rebuilds the rows in a fixed order: search, photoline, an elections row only when that
     * statistic exists, messenger, hitlist, gifts, photolike, favorites, a spacer, rating, diary,
     * applications, direct, a spacer and a last wrapper with no item. That gives 14 entries, or 15
     * with elections. It needs the adapter from onCreateView and an attached fragment, since
     * getResources is used.
     */
    public void setData(IHitListStatistics hitListStatistics) {
        items.clear();
        items.add(new StatisticsWrapper(new StatisticsItem(hitListStatistics.getSearch(),
                getResources().getString(ru.lorrevio.client.R.string.statistics_search),
                ru.lorrevio.client.R.drawable.universal_hitlist_icon_search_color), false));
        items.add(new StatisticsWrapper(new StatisticsItem(hitListStatistics.getPhotoline(),
                getResources().getString(ru.lorrevio.client.R.string.statistics_photoline),
                ru.lorrevio.client.R.drawable.universal_hitlist_icon_photoline_color), false));

        // When present the elections row sits third, shifting every later row down by one.
        if (hitListStatistics.isElectionStatExist()) {
            items.add(new StatisticsWrapper(new StatisticsItem(hitListStatistics.getElectionsPhotolike(),
                    getResources().getString(ru.lorrevio.client.R.string.statistics_elections_photolike),
                    ru.lorrevio.client.R.drawable.universal_hitlist_icon_election), false));
        }

        items.add(new StatisticsWrapper(new StatisticsItem(hitListStatistics.getMessenger(),
                getResources().getString(ru.lorrevio.client.R.string.statistics_message),
                ru.lorrevio.client.R.drawable.universal_hitlist_icon_message_color), false));
        items.add(new StatisticsWrapper(new StatisticsItem(hitListStatistics.getHitlist(),
                getResources().getString(ru.lorrevio.client.R.string.statistics_hitlist),
                ru.lorrevio.client.R.drawable.universal_hitlist_icon_visit_color), false));

        items.add(new StatisticsWrapper(new StatisticsItem(hitListStatistics.getGifts(),
                getResources().getString(ru.lorrevio.client.R.string.statistics_gifts),
                ru.lorrevio.client.R.drawable.universal_hitlist_icon_gift_color), false));
        // The second wrapper argument is true here and on favorites, direct, both spacers and the
        // last wrapper, and false on all other rows.
        items.add(new StatisticsWrapper(new StatisticsItem(hitListStatistics.getPhotolike(),
                getResources().getString(ru.lorrevio.client.R.string.statistics_photolike),
                ru.lorrevio.client.R.drawable.universal_hitlist_icon_like_color), true));
        items.add(new StatisticsWrapper(new StatisticsItem(hitListStatistics.getFavorites(),
                getResources().getString(ru.lorrevio.client.R.string.statistics_favorites),
                ru.lorrevio.client.R.drawable.universal_hitlist_icon_favorites_color), true));
        // blank spacer item
        items.add(new StatisticsWrapper(new StatisticsItem(-1, "", 0), true));

        items.add(new StatisticsWrapper(new StatisticsItem(hitListStatistics.getRating(),
                getResources().getString(ru.lorrevio.client.R.string.statistics_placecard),
                ru.lorrevio.client.R.drawable.universal_hitlist_icon_like), false));
        items.add(new StatisticsWrapper(new StatisticsItem(hitListStatistics.getDiary(),
                getResources().getString(ru.lorrevio.client.R.string.statistics_diary),
                ru.lorrevio.client.R.drawable.universal_hitlist_icon_diary), false));
        items.add(new StatisticsWrapper(new StatisticsItem(hitListStatistics.getApplication(),
                getResources().getString(ru.lorrevio.client.R.string.statistics_application),
                ru.lorrevio.client.R.drawable.universal_hitlist_icon_apps), false));
        items.add(new StatisticsWrapper(new StatisticsItem(hitListStatistics.getDirect(),
                getResources().getString(ru.lorrevio.client.R.string.statistics_direct),
                ru.lorrevio.client.R.drawable.universal_hitlist_icon_direct), true));
        // blank spacer item
        items.add(new StatisticsWrapper(new StatisticsItem(-1, "", 0), true));
        // This closing entry wraps no StatisticsItem, so anything reading the item must allow null
        // at the end of the list.
        items.add(new StatisticsWrapper(null, true));

        adapter.notifyDataSetChanged();
    }

    /**
     * The null check lets this run before onCreateView has built the adapter; the value is then
     * not kept for later.
     */
    public void setInvitationsAvailable(boolean isAvailable) {
        if (adapter != null) {
            adapter.setInvitationsAvailable(isAvailable);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each of the three show methods stops the swipe spinner and leaves exactly one of list,
     * progress and error visible; INVISIBLE keeps the hidden views' layout space.
     */
    public void showContent() {
        stopRefreshing();

        errorView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    public void showError() {
        stopRefreshing();

        swipeRefreshLayout.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        stopRefreshing();

        errorView.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public VisitorStatisticsPageFragmentMediator createMediator() {
        // Uses the period read in onCreate.
        return new VisitorStatisticsPageFragmentMediator(this.period);
    }

    public final VisitorsStatisticsCardsAdapter.OnCardClickedListener createCardClickListener(){
        return new VisitorsStatisticsCardsAdapter.OnCardClickedListener(){
            @Override
            public void onCardClick(int cardIndex) {
                // Only card indexes 1, 2 and 4 open a showcase: the feature photo, VIP and
                // photoline ones respectively. Any other index, such as 0 or 3, does nothing.
                switch (cardIndex) {
                    case 1:
                        mMediator.openFeaturePhotoShowcase();
                        break;
                    case 2:
                        mMediator.openVipShowcase();
                        break;
                    case 4:
                        mMediator.openPhotolineShowcase();
                        break;
                }
            }
        };
    }

    public VisitorPagerAdapter.OnStatisticsLoadedListener getOnStatisticsLoadedListener() {
        return statisticsLoadedListener;
    }

    /**
     * Requires onCreateView to have set swipeRefreshLayout, as do the three show methods.
     */
    public final void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onAttach(Activity activity) {
        // Adds nothing beyond the superclass call.
        super.onAttach(activity);
    }

    /**
     * Stores the listener for getOnStatisticsLoadedListener to return; passing null clears it.
     */
    public void setOnStatisticsLoadedListener(VisitorPagerAdapter.OnStatisticsLoadedListener listener) {
        statisticsLoadedListener = listener;
    }

}
