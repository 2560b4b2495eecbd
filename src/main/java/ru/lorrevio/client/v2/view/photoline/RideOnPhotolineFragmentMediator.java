/*
 * Links the purchase fragment to the photoline controller and the user's coin balance. On start it
 * fills the fragment from the options it was created with. Before a purchase it checks the balance
 * and opens the coin showcase when coins are short; otherwise it sends the request through the
 * controller with a callback. The callback records the outcome with changeState, which through
 * showResult calls setState on the fragment, and it logs an analytics code.
 */
package ru.lorrevio.client.v2.view.photoline;

import android.text.TextUtils;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.photoline.PhotolineController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.AddToPhotolineResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineOptionsResponse;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public class RideOnPhotolineFragmentMediator extends FragmentMediator<RideOnPhotolineFragment> {

    /**
     * Options from the fragment arguments; when null, onMediatorStart builds nothing.
     */
    public PhotolineOptionsResponse options;

    public PhotolineController photolineController;

    /**
     * The last state passed to changeState, which is what showResult dispatches on.
     */
    public int state = RideOnPhotolineFragment.STATE_NONE;

    public RideOnPhotolineFragmentMediator(PhotolineOptionsResponse options) {
        this.options = options;
    }

    /**
     * The argument is the pack price in coins; on false the coin showcase has already been opened.
     */
    public boolean checkRideOptions(int selectedOptionsCount) {
        if (!hasEnoughCoins(selectedOptionsCount)) {
            notEnoughCoins();
            return false;
        }
        return true;
    }

    @Override
    public void onMediatorCreate() {
        photolineController = ControllersProvider.getInstance().getController(PhotolineController.class);
    }

    @Override
    public void onMediatorStart() {
        // Runs on every start: the spinner gets a new adapter and the strip is cleared and
        // rebuilt, both keeping the fragment's current selections.
        if(options!=null) {
            mView.buildSpinnerBlock(options.getPacks());
            mView.buildPhotosStripBlock(options.getPhotos());
        }
    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {

    }

    /**
     * Stores the state before showResult so the dispatch reads the new value.
     */
    public final void changeState(int state) {
        this.state = state;
        showResult();
    }

    public final void showResult() {
        // Nothing is dispatched when no view is attached; the state field still holds the value.
        if (mView != null) {
            switch (state) {
                case RideOnPhotolineFragment.STATE_LOADING:
                    onDataLoading();
                    break;
                case RideOnPhotolineFragment.STATE_IDLE:
                    onIdle();
                    break;
                case RideOnPhotolineFragment.STATE_ERROR:
                    onError();
                    break;
            }
        }
    }

    public final void notEnoughCoins() {
        MambaNavigationUtils.openCoinsShowcase(mView.getActivity(), 0, false);
    }

    public final void onError() {
        mView.setState(RideOnPhotolineFragment.STATE_ERROR);
    }

    public final void onIdle() {
        mView.setState(RideOnPhotolineFragment.STATE_IDLE);
    }

    public final void onDataLoading() {
        mView.setState(RideOnPhotolineFragment.STATE_LOADING);
        onIdle();
    }

    public final boolean hasEnoughCoins(int optionsCount) {
        // The balance is narrowed to int before comparing. A balance equal to the price passes.
        int userCoins = ((int) MambaApplication.getSettings().getUserBalance());
        // For example, a balance of 4.9 narrows to 4, which fails for a 5-coin pack.
        return userCoins >= optionsCount;
    }

    /**
     * On success the message is stored before the idle state, so the activity receives it, and an
     * add event is sent for photoline data. The analytics code joins the view count, a message
     * flag and a result flag: 50 views with a message that succeeds give "5011", and with no
     * message and a failure give "5000".
     */
    public final Callbacks.ObjectCallback<AddToPhotolineResponse> createPurchaseCallback(final int views, final String msg) {
        return new Callbacks.ObjectCallback<AddToPhotolineResponse>() {
            @Override
            public void onObjectReceived(AddToPhotolineResponse response) {
                mView.sendData(response.getMessage());
                changeState(RideOnPhotolineFragment.STATE_IDLE);
                notifyDataUpdate(EventConfig.PHOTOLINE, EventConfig.ADD);
                AnalyticManager.sendPhotolinePurchaseEvent(String.valueOf(views) +
                        (TextUtils.isEmpty(msg)? "0" : "1") + "1");
            }

            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                changeState(RideOnPhotolineFragment.STATE_ERROR);
                AnalyticManager.sendPhotolinePurchaseEvent(String.valueOf(views) +
                        (TextUtils.isEmpty(msg)? "0" : "1") + "0");
            }
        };
    }

    public void tryToRideOnPhotoline(long photoId, int count, int cost, String message) {
        // The controller takes the message before the cost, unlike this method's own order; the
        // count is also handed to the callback as the view number for analytics.
        photolineController.rideOnPhotoline(this, photoId, count, message, cost,
                createPurchaseCallback(count, message));
    }
}
