/*
 * Chooses a verification gesture through the controller and lets the photo fragment show it and
 * pass it on. The controller is obtained when the mediator is created, and initData asks it for a
 * gesture; the callback stores the gesture and reports completion or failure to the data adapter.
 * Start shows the progress view while that request is pending, representInitData shows the stored
 * gesture, and onCaptureRequest sends it with a navigation event.
 */
package ru.lorrevio.client.v2.view.verification;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.realstatus.VerificationController;
import ru.lorrevio.client.v2.domain.verificatoin.PhotoGesture;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class VerificationPhotoFragmentMediator extends FragmentMediator<VerificationPhotoFragment>
        implements ViewMediator.Representer {

    public static final String TAG = VerificationPhotoFragmentMediator.class.getSimpleName();

    private ViewMediator.DataPresentAdapter dataAdapter;
    private VerificationController verificationController;
    private PhotoGesture gesture;

    @Override
    public void onMediatorCreate() {
        // Obtained here, before initData uses it.
        verificationController = ControllersProvider.getInstance().getController(VerificationController.class);
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataPresentAdapter) {
        this.dataAdapter = dataPresentAdapter;

        verificationController.pickupPhotoGesture(this, gestureCallback);
    }

    @Override
    public void onMediatorStart() {
        // Shows progress only while the adapter is still waiting for init; once the gesture is
        // stored the content shown by representInitData is left alone.
        if (this.dataAdapter != null && dataAdapter.isWaitingForDataInit()) {
            mView.showLoading();
        }
    }

    @Override
    public void representInitData() {
        // Uses the gesture stored by gestureCallback before it called onDataInitComplete.
        mView.showGesture(gesture);
    }

    @Override
    public void representInitError(int error) {

    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void onMediatorDestroy() {
    }

    public void onCaptureRequest() {
        Bundle extras = new Bundle();
        // The gesture travels in the bundle under this key; before a gesture arrives it is null.
        extras.putSerializable("event.arg.enum", gesture);

        notifyNavigation(
                EventConfig.PHOTO_VERIFICATION,
                EventConfig.APPLY,
                extras);
    }

    private Callbacks.PhotoGesturePickCallback gestureCallback = new Callbacks.PhotoGesturePickCallback() {
        @Override
        public void onGesturePicked(PhotoGesture photoGesture) {
            LogHelper.d(TAG, "On gesture picked. Api choose: " + photoGesture);
            // Stored before completion is reported, so representInitData reads the new value.
            gesture = photoGesture;

            dataAdapter.onDataInitComplete();
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo processErrorInfo) {
            LogHelper.e(TAG, "On gesture pick. Error: " + processErrorInfo);
            // Logs the failure and reports it to the adapter with code -1.
            dataAdapter.onDataInitError(-1);
        }
    };
}
