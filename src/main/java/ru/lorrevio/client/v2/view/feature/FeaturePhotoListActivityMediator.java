/*
 * Drives the featured photo list. It fetches photos through FeaturePhotoController, turns each one
 * into a PhotosAdapter row, and switches the activity among loading, content, empty and error
 * views. initData stores the data adapter, fetches the controller and starts loadPhotos. The load
 * callback keeps the result only while the adapter waits for init data, then calls
 * onDataInitComplete. representInitData, part of the Representer contract, fills the rows and asks
 * the controller to archive each photo whose status is inactive. mState holds the last state, and
 * showResult applies it to the view unless the view is stopped.
 */
package ru.lorrevio.client.v2.view.feature;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.products.FeaturePhotoController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.network.api.data.IRatingFeatureRatio;
import ru.lorrevio.client.v2.network.api.data.IRatingFeaturedPhotos;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingFeaturedPhotos;
import ru.lorrevio.client.v2.view.adapters.PhotosAdapter;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.products.FeaturePhotoShowcaseActivity;

public class FeaturePhotoListActivityMediator extends ActivityMediator<FeaturePhotoListActivity> implements
        EventListener, ViewMediator.Representer, View.OnClickListener {
    public static final String TAG = FeaturePhotoListActivityMediator.class.getSimpleName();
    /**
     * Loaded in onMediatorStart and used by fillAdapter as row descriptions, so rows built before
     * the mediator starts would get null descriptions.
     */
    public String activeStatusText;
    public String inactiveStatusText;
    public ViewMediator.DataPresentAdapter mDataPresentAdapter;
    public PhotosAdapter mPhotoAdapter;
    /**
     * Set only by the load callback while the data adapter waits for init data; representInitData
     * reads it.
     */
    public IRatingFeaturedPhotos mFeaturedPhotos;
    public FeaturePhotoController mPhotoController;
    /**
     * Kept so that showResult can apply the last state chosen by changeState.
     */
    public int mState;

    @Override
    public List<Integer> defineSourceCategories() {
        return Arrays.asList(EventConfig.FEATURE_PHOTO);
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataAdapter) {
        this.mDataPresentAdapter = dataAdapter;
        // The controller is fetched here and not at creation. loadPhotos needs it, so this line
        // has to come before loadPhotos.
        this.mPhotoController = ControllersProvider.getInstance().getController(FeaturePhotoController.class);
        loadPhotos();
    }

    public void onClick(View view) {
        AnalyticManager.sendScreenGuarantiedShowSatusButtonEvent("back");
        if (this.mView != null) {
            this.mView.finish();
        }
    }

    @Override
    public void onDataUpdate(int sourceCategory, int dataType, @Nullable Bundle data) {
        // Only SOURCE_CHANGE with a non-null bundle invalidates init data. All other types and null
        // bundles are ignored.
        switch (dataType) {
            case EventConfig.SOURCE_CHANGE:
                if (this.mDataPresentAdapter != null && data != null) {
                    this.mDataPresentAdapter.invalidateInitData();
                    break;
                }
        }
    }

    @Override
    public void onMediatorCreate() {
        ArrayList<PhotosAdapter.DataItem> dataItems = new ArrayList<>();
        // Created empty once per mediator and refilled by fillAdapter; onMediatorStart attaches it
        // to the list.
        this.mPhotoAdapter = new PhotosAdapter(dataItems);
    }

    @Override
    public void onMediatorDestroy() {
        if (this.mPhotoController != null) {
            // Unsubscribes this mediator from the controller, then clears the reference.
            this.mPhotoController.unsubscribe(this);
        }
        this.mPhotoController = null;
    }

    public void onMediatorStart() {
        // Status texts are read before the adapter is attached, because fillAdapter puts them into
        // rows.
        loadStatusTexts();
        this.mView.getRecyclerView().setAdapter(this.mPhotoAdapter);
    }

    public void onMediatorStop() {
    }

    public void onNavigationUpdate(int from, int to) {
    }

    public void onRefresh() {
        // Only invalidates the init data; loadPhotos is not called directly here.
        this.mDataPresentAdapter.invalidateInitData();
    }

    public void representInitData() {
        LogHelper.d(getLogTag(), "representInitData");
        // Rows are rebuilt first and inactive photos are sent for archiving afterwards. The
        // archive requests do not change the rows already shown.
        fillAdapter(this.mFeaturedPhotos);
        archiveInactivePhotos(this.mFeaturedPhotos.getPhotos());
    }

    public void representInitError(int errorCode) {
        LogHelper.e(getLogTag(), "representInitError");
        // The error code is not used, so every init error shows the same error view.
        changeState(-1);
    }

    public void onShowcaseClicked() {
        AnalyticManager.sendScreenGuarantiedShowSatusButtonEvent("get_more");
        // The showcase result comes back under the showcase's request code.
        MambaNavigationUtils.openActivityForResultWithSendEvent(this.mView, FeaturePhotoShowcaseActivity.getIntent(this.mView), "Screen_GuaranteedShows_Showcase", FeaturePhotoShowcaseActivity.REQUEST_CODE);
    }

    public final void loadPhotos() {
        // Loading is shown before the request is made. The load callback later moves the state to
        // content, empty or error.
        changeState(0);
        this.mPhotoController.getFeaturedPhotos(this, createLoadCallback());
    }

    public final String formatImpressions(int impressionsDone, int totalImpressions) {
        // For a format such as "%d of %d", done 120 and total 500 give "120 of 500".
        return String.format(this.mView.getTitleFormat(), impressionsDone, totalImpressions);
    }

    public final void archivePhoto(long photoId) {
        // Each inactive photo gets its own request with a fresh callback.
        this.mPhotoController.archiveFeaturedPhotos(this, photoId, createArchiveCallback());
    }

    public final void fillAdapter(IRatingFeaturedPhotos featuredPhotos) {
        List<PhotosAdapter.DataItem> listPhotos = new ArrayList<>();
        for (RatingFeaturedPhotos.Photo photo : featuredPhotos.getPhotos()) {
            PhotosAdapter.SimpleDataItem item = new PhotosAdapter.SimpleDataItem();
            // A photo without a URL object yields a row with a null photo URL instead of an
            // exception.
            item.mPhotoUrl = photo.getUrl() != null ? photo.getUrl().getSquareUrl() : null;
            item.mTitle = formatImpressions(photo.getImpressionsDone(), photo.getImpressionsTotal());
            // isActive picks the description here, while archiveInactivePhotos matches on the
            // status string; the two checks are separate.
            item.mDescription = photo.isActive() ? this.activeStatusText : this.inactiveStatusText;
            listPhotos.add(item);
        }
        // Old rows are removed before the new list is added, so a reload replaces the rows instead
        // of appending to them.
        this.mPhotoAdapter.clearSilent();
        this.mPhotoAdapter.addAll(listPhotos);
    }

    public final void archiveInactivePhotos(List<RatingFeaturedPhotos.Photo> photos) {
        for (RatingFeaturedPhotos.Photo photo : photos) {
            // The match is case-insensitive: "INACTIVE" and "Inactive" both count.
            if (photo.getStatus().equalsIgnoreCase("inactive")) {
                archivePhoto(photo.getId());
            }
        }
    }

    public final Callbacks.ObjectCallback<IRatingFeatureRatio> createArchiveCallback() {
        return new Callbacks.ObjectCallback<IRatingFeatureRatio>() {
            public void onObjectReceived(IRatingFeatureRatio result) {
                // The returned ratio is not used; a successful archive only logs.
                LogHelper.v(FeaturePhotoListActivityMediator.TAG, "Archived featured photo successfully");
            }

            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                // A failed archive switches the whole screen to the error state, even when the
                // list is already showing.
                FeaturePhotoListActivityMediator.this.changeState(-1);
                LogHelper.v(FeaturePhotoListActivityMediator.TAG, "Failed to Archive featured photo");
            }
        };
    }

    public final Callbacks.ObjectCallback<IRatingFeaturedPhotos> createLoadCallback() {
        return new Callbacks.ObjectCallback<IRatingFeaturedPhotos>() {
            public void onObjectReceived(IRatingFeaturedPhotos result) {
                LogHelper.d(FeaturePhotoListActivityMediator.this.getLogTag(), "Received response");
                // If the adapter is not waiting, for example because data was already initialised,
                // the result is not stored, but the state below is still set from it.
                if (FeaturePhotoListActivityMediator.this.mDataPresentAdapter.isWaitingForDataInit()) {
                    FeaturePhotoListActivityMediator.this.mFeaturedPhotos = result;
                    FeaturePhotoListActivityMediator.this.mDataPresentAdapter.onDataInitComplete();
                }
                // An empty result shows the empty stub; any other result shows the content view.
                FeaturePhotoListActivityMediator.this.changeState(result.isEmpty() ? 3 : 1);
            }

            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                FeaturePhotoListActivityMediator.this.changeState(-1);
            }
        };
    }

    public final void changeState(int state) {
        this.mState = state;
        LogHelper.v(getLogTag(), "Change state to: " + state);
        // While the view is stopped only mState changes, and nothing is shown until showResult
        // runs again.
        if (!this.mViewStopped) {
            showResult();
        }
    }

    // States: -1 error, 0 loading, 1 content, 3 empty
    public final void showResult() {
        if (this.mView != null) {
            switch (this.mState) {
                case -1:
                    LogHelper.v(getLogTag(), "Show error state as result");
                    this.mView.showError();
                    return;
                case 0:
                    LogHelper.v(getLogTag(), "Show loading state as result");
                    this.mView.showLoading();
                    return;
                case 1:
                    LogHelper.v(getLogTag(), "Show idle state as result");
                    this.mView.showContent();
                    return;
                case 3:
                    LogHelper.v(getLogTag(), "Show empty stub as result");
                    this.mView.showEmpty();
                    return;
                default:
                    // Any other value leaves the view as it was.
                    return;
            }
        }
    }

    public final void loadStatusTexts() {
        // This needs mView and its resources, which is why it runs from onMediatorStart.
        this.activeStatusText = this.mView.getResources().getString(R.string.feature_photo_status_active);
        this.inactiveStatusText = this.mView.getResources().getString(R.string.feature_photo_status_inactive);
    }
}
