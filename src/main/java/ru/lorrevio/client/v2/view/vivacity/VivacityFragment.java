/*
 * Shows sectioned activity data in a sticky-header list, with a shimmer placeholder and an error
 * page, all driven by a VivacityFragmentMediator. The mediator comes from createMediator and
 * receives retry-button clicks and photoline change requests. It calls back into setAdapter,
 * startShimmer, stopShimmer, the error methods and showPhotolineSwitcher. The adapter outlives the
 * view: the first setAdapter call creates it, and each onCreateView reattaches it. Methods that
 * touch views need onCreateView to have run first.
 */
package ru.lorrevio.client.v2.view.vivacity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.adapters.sectioning.StickyHeaderLayoutManager;
import ru.lorrevio.client.v2.view.adapters.sectioning.section.BaseSection;
import ru.lorrevio.client.v2.view.adapters.vivacity.VivacityAdapter;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.photoalbum.PhotoUploader;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;

public class VivacityFragment extends BaseFragment<VivacityFragmentMediator> implements
        PhotoUploader, PhotolineChooserFragment.OnChangePhotolineListener {

    public static final String TAG = VivacityFragment.class.getSimpleName();

    @BindView(R.id.shimmer_view_container)
    ShimmerLayout mContainer;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(com.wamba.client.R.id.page_error_v2)
    View mErrorView;
    @BindView(com.wamba.client.R.id.error_retry_button)
    Button mErrorRetryButton;
    public StickyHeaderLayoutManager layoutManager;
    public PhotoUploadHelper photoUploadHelper;

    public VivacityAdapter adapter;

    /**
     * Sends the screen-open analytics event on every call, at creation time rather than when the
     * screen appears.
     */
    public static VivacityFragment newInstance() {
        Bundle args = new Bundle();
        AnalyticManager.sendOpenScreenEvent("Screen_Activity");
        VivacityFragment fragment = new VivacityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getArguments();
        super.onCreate(savedInstanceState);

        setRetainInstance(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vivacity_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // Each new view gets a new layout manager, because a LayoutManager can be attached to only
        // one RecyclerView at a time.
        layoutManager = new StickyHeaderLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }

        // The mediator serves as the retry click listener, so it must implement
        // View.OnClickListener.
        mErrorRetryButton.setOnClickListener(mMediator);

        return rootView;
    }

    @Override
    public VivacityFragmentMediator createMediator() {
        return new VivacityFragmentMediator();
    }

    @Override
    public PhotoUploadHelper getPhotoUploadHelper() {
        return photoUploadHelper;
    }

    /**
     * Both error methods swap the shimmer container for the error page in the same way.
     */
    public void onPhotolineError() {
        mErrorView.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
    }

    public void onVisitorsError() {
        mErrorView.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public void onPhotolineChangeRequested() {
        mMediator.onPhotolineChangeRequested();
    }

    /**
     * items is used only to build the first adapter. Later calls ignore it and only notify the
     * existing adapter, so that adapter's sections must already hold the new data.
     */
    public void setAdapter(List<BaseSection> items) {
        if (adapter == null) {
            adapter = new VivacityAdapter(items, getActivity(), mMediator);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyAllSectionsDataSetChanged();
        }
    }

    /**
     * Has no effect until setAdapter has built the adapter.
     */
    public void showPhotolineSwitcher(boolean isSwitcherShown) {
        if (adapter != null) {
            adapter.setSwitcherEnabled(isSwitcherShown);
        }
    }

    public void setPhotoUploadHelper(PhotoUploadHelper photoUploadHelper) {
        this.photoUploadHelper = photoUploadHelper;
    }

    public void startShimmer() {
        mContainer.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);

        mContainer.startShimmerAnimation();
    }

    /**
     * Like startShimmer, this keeps the container visible and hides the error page; only the
     * animation stops.
     */
    public void stopShimmer() {
        mContainer.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);

        mContainer.stopShimmerAnimation();
    }

    /**
     * Needs the view to exist, because layoutManager is set in onCreateView.
     */
    public void scrollPhotolineToTop(){
        layoutManager.scrollToPosition(0);
    }
}
