/*
 * Shows one level of a geo hierarchy as a dialog with a list, a progress indicator and an error
 * panel, and forwards row clicks and retry clicks to its GeolistFragmentMediator. The mediator
 * drives the view through setState and showList. The parent key given to newInstance travels in
 * the arguments bundle and is read back when the mediator is created, and a listener set from
 * outside receives the final selection.
 */
package ru.lorrevio.client.v2.view.geo.geolist;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.GeoItem;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.ui.adapter.GeoListAdapter;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class GeolistFragment extends BaseFragment<GeolistFragmentMediator> {

    /**
     * Has a %s placeholder; nested dialogs format it with the item name so each level is shown
     * under its own tag.
     */
    public static final String TAG = GeolistFragment.class.getSimpleName() + "_%s";

    public static final String GEO_EXTRAS = "geo_extras";

    public static enum STATE {
        LOADING,
        IDLE,
        ERROR
    }

    /**
     * Last state applied by setState; it is null until the first call, so the first call always
     * updates the views.
     */
    public STATE mState;

    public View mDelimeter;

    public View mPageProgress;

    public TextView tvTitle;

    public ListView mPageData;

    public View mDataContainer;

    public View mPageError;

    public OnGeoSelectedListener geoSelectedListener;


    public GeoListAdapter mAdapter;

    /**
     * Backing list shared with mAdapter; showList refills it in place instead of replacing it, so
     * the adapter keeps reading the same object.
     */
    public final List<GeoItem> geoItems = new ArrayList<>();

    /**
     * extras may be null, as for the top-level list opened from GeoSelectFragmentMediator; it is
     * stored under GEO_EXTRAS and later handed to the mediator constructor.
     */
    public static GeolistFragment newInstance(String extras) {
        Bundle args = new Bundle();
        args.putString(GEO_EXTRAS, extras);
        GeolistFragment geolistFragment = new GeolistFragment();
        geolistFragment.setArguments(args);
        return geolistFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        // Built here so onCreateDialog can bind the list view to it; it wraps geoItems, which is
        // still empty at this point.
        mAdapter = new GeoListAdapter(getActivity(), geoItems);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_v2_geolist, null, false);

        mDataContainer = v.findViewById(R.id.page_data_container);
        mPageData = (ListView) v.findViewById(R.id.page_data);
        mPageData.setAdapter(mAdapter);

        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        mDelimeter = v.findViewById(R.id.delimeter);
        mPageProgress = v.findViewById(com.wamba.client.R.id.page_progress);
        mPageError = v.findViewById(com.wamba.client.R.id.page_error);
        mPageError.findViewById(com.wamba.client.R.id.error_retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onRetryRequest();
            }
        });

        mPageData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // index is the row position, which matches geoItems because the adapter is built
                // over that same list.
                mMediator.onItemClick(geoItems.get(index));
            }
        });

        mPageData.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Remembers the first visible row from onScroll so the idle check in
            // onScrollStateChanged knows whether the list is back at the top.
            public int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                // The delimiter shows while the user drags; once scrolling stops it stays only
                // when row 0 is not first, e.g. firstVisibleItem 3 keeps it VISIBLE and 0 makes it
                // INVISIBLE.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    mDelimeter.setVisibility(View.VISIBLE);
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mDelimeter.setVisibility(firstVisibleItem == 0 ? View.INVISIBLE : View.VISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }
        });


        return new AlertDialog.Builder(getActivity())
                .setView(v).create();
    }


    /**
     * A repeat of the current state returns early and leaves the views as they are; mState is
     * written only after the views change.
     */
    public void setState(STATE state) {
        if (state.equals(mState)) {
            return;
        }

        switch (state) {
            case LOADING:
                showLoading();
                break;
            case IDLE:
                showData();
                break;
            case ERROR:
                showError();
                break;
        }

        mState = state;
    }

    public final void showData() {
        mDataContainer.setVisibility(View.VISIBLE);
        mPageProgress.setVisibility(View.INVISIBLE);
        mPageError.setVisibility(View.INVISIBLE);
    }

    public final void showError() {
        mPageError.setVisibility(View.VISIBLE);
        mPageProgress.setVisibility(View.INVISIBLE);
        mDataContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * A null or empty title hides both the title and the delimiter; a non-empty title shows the
     * title but leaves the delimiter as it was.
     */
    public void showList(String title, List<GeoItem> items) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
            mDelimeter.setVisibility(View.GONE);
        }


        geoItems.clear();
        geoItems.addAll(items);
        mAdapter.notifyDataSetChanged();
    }


    public final void showLoading() {
        mPageProgress.setVisibility(View.VISIBLE);
        // Loading uses GONE for the data and error panels, while showData and showError use
        // INVISIBLE, which keeps the hidden views' space.
        mPageError.setVisibility(View.GONE);
        mDataContainer.setVisibility(View.GONE);
    }

    @Override
    public GeolistFragmentMediator createMediator() {
        return new GeolistFragmentMediator(getArguments().getString(GEO_EXTRAS));
    }

    public OnGeoSelectedListener getOnGeoSelectedListener() {
        return geoSelectedListener;
    }

    public void openVipScreen() {
        MambaNavigationUtils.openVipShowcase(getActivity(), 8, false);
    }

    public void setOnGeoSelectedListener(OnGeoSelectedListener callback) {
        this.geoSelectedListener = callback;
    }
}
