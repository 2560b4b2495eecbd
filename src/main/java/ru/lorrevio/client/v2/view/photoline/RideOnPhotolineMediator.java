/*
 * Drives the screen for putting a photo on the photoline. On init it asks the photoline controller
 * for options and reports the outcome to the data adapter, which answers through representInitData
 * or representInitError. On success it shows the stub fragment or the full fragment, depending on
 * whether any allowed photos came back; error code 2 opens the forbidden dialog. The switch button
 * asks the controller to switch to auto-detection and, on success, reloads the options and
 * publishes a photoline source-change event. initData must run before onRetry or any options
 * callback, since they all use the stored adapter.
 */
package ru.lorrevio.client.v2.view.photoline;

import android.view.View;

import androidx.annotation.Nullable;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.photoline.PhotolineController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineOptionsResponse;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class RideOnPhotolineMediator extends ActivityMediator<RideOnPhotolineActivity> implements View.OnClickListener,
        ViewMediator.Representer {

    private static final String TAG = RideOnPhotolineMediator.class.getSimpleName();

    private PhotolineController photolineController;
    private PhotolineOptionsResponse photolineOptions;
    private ViewMediator.DataPresentAdapter dataAdapter;

    @Override
    public void onMediatorCreate() {
        // Fetched once here. onMediatorDestroy later unsubscribes this mediator from the same
        // controller, and every request below passes this mediator as the subscriber.
        photolineController = ControllersProvider.getInstance().getController(PhotolineController.class);
    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {
        photolineController.unsubscribe(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                mView.onFabClicked();
                break;
        }
    }

    public void onRetry() {
        mView.showLoading();
        // Relies on initData having stored dataAdapter; before that this line throws
        // NullPointerException.
        dataAdapter.invalidateInitData();
    }

    @Override
    public void representInitData() {
        updateContent();
    }

    @Override
    public void representInitError(int errorCode) {
        // 2 - publishing to the photoline is forbidden
        if (errorCode == 2) {
            mView.showForbiddenDialog();
        } else {
            mView.showError();
        }
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
        loadOptions();
    }

    private void updateContent() {
        // photolineOptions is set only in loadOptions, right before onDataInitComplete, so it is
        // non-null here. A missing photos block and an empty allowed list both lead to the stub.
        if ( null == photolineOptions.getPhotos() || photolineOptions.getPhotos().getAllowed().isEmpty() ) {
            mView.showRideOnPhotolineStubFragment();
        } else {
            mView.showRideOnPhotolineFragment(photolineOptions);
        }
        mView.showContent();
    }

    public void onSwitchButtonClick() {
        photolineController.switchToAutoDetectionPhotoline(RideOnPhotolineMediator.this,
                new Callbacks.ApiCallback() {
                    @Override
                    public void onError(@Nullable ProcessErrorInfo errorInfo) {
                        mView.showError();
                    }

                    @Override
                    public void onSuccess(String response) {
                        onPhotolineSwitched();
                    }
                });
    }

    private void onPhotolineSwitched() {
        LogHelper.i(TAG, "On photoline switched");
        onRetry();
        // After a successful switch the options are requested again through onRetry, and other
        // listeners get a PHOTOLINE / SOURCE_CHANGE notification.
        notifyDataUpdate(EventConfig.PHOTOLINE, EventConfig.SOURCE_CHANGE);
    }

    public void loadOptions() {
        photolineController.getPhotolineOptions(this, new Callbacks.PhotolineOptionsCallback() {
            @Override
            public void onObjectReceived(PhotolineOptionsResponse options) {
                // Options that arrive while the adapter is not waiting for init, such as a late
                // response, are dropped, so the shown content is not swapped out underneath.
                if (dataAdapter.isWaitingForDataInit()) {
                    photolineOptions = options;
                    dataAdapter.onDataInitComplete();
                }
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                // Code 1 stands for any generic failure and ends in showError through
                // representInitError; code 2 is reserved for the forbidden case below.
                dataAdapter.onDataInitError(1);
            }

            @Override
            public void onPublishForbidden() {
                dataAdapter.onDataInitError(2);
            }
        });
    }
}
