/*
 * Runs the featured-photo showcase screen. It loads a showcase of photos and products through a
 * controller, turns the outcome into an integer state, and draws that state on the fragment.
 * initData gets the controllers, clears the selection and calls loadShowcase. The showcase
 * callback stores the response and reports success or an error code to the data adapter, which
 * then calls representInitData or representInitError. Those methods call changeState, and
 * showResult switches the view on the stored state whenever the view is not stopped. A purchase
 * uses the selected product and photo, checks the local balance first, and on success finishes the
 * fragment with a result bundle.
 */
package ru.lorrevio.client.v2.view.products;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.products.FeaturePhotoController;
import ru.lorrevio.client.v2.controlles.profile.ProfileController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.network.api.data.IRatingFeaturedPhotosPurchase;
import ru.lorrevio.client.v2.network.api.data.IRatingFeaturedPhotosShowcase;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingFeaturedPhotosShowcase;
import ru.lorrevio.client.v2.view.feature.FeaturePurchase;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.profile.ProfileUtils;
import ru.lorrevio.client.v2.view.profile.edit.ProfileEditActivity;
import ru.lorrevio.client.v2.view.support.dialog.DialogManager;

public class FeaturePhotoShowcaseFragmentMediator extends FragmentMediator<FeaturePhotoShowcaseFragment> implements ViewMediator.Representer {

    public static final String TAG = "FeaturePhotoShowcaseFragmentMediator";

    /**
     * Error codes passed to dataAdapter.onDataInitError; representInitError maps 1 to state -1, 2
     * to 3, 3 to 4 and 4 to 5.
     */
    public static final int PHOTOSHOWCASE_ERROR_UNKNOWN = 1;

    public static final int PHOTOSHOWCASE_ERROR_EMPTY_RESULTS = 2;

    public static final int PHOTOSHOWCASE_ERROR_PROFILE_NOT_FOUND = 3;

    public static final int PHOTOSHOWCASE_NO_PHOTOS = 4;

    /**
     * onPurchaseSuccess puts the purchased product amount under this key in the result bundle.
     */
    public static final String OUT_BUNDLE_KEY_TOTAL_FEATURES_PURCHASED =
            "out_bundle_key_total_features_purchased";

    public FeaturePhotoController photoController;

    public ProfileController profileController;

    /**
     * Holds the latest showcase response, stored even when the adapter is no longer waiting;
     * representInitData reads it.
     */
    public IRatingFeaturedPhotosShowcase showcase;

    /**
     * The selected product and photo are cleared in initData, set to the first entries by
     * applyShowcase, and replaced through the setters. Both purchaseFeature and onPurchaseSuccess
     * dereference them, so they must be set before a purchase.
     */
    public RatingFeaturedPhotosShowcase.Product product;

    public RatingFeaturedPhotosShowcase.Photo photo;

    public ViewMediator.DataPresentAdapter dataAdapter;

    /**
     * Screen state drawn by showResult: 0 loading, 1 content, 3 incognito warning, 4 profile not
     * found, 5 photo required, -1 error. Any other value draws nothing. The default of 0 means a
     * start before any change shows loading.
     */
    public int state;

    @Override
    public void onMediatorCreate() {}

    @Override
    public void onMediatorStart() {
        // changeState skips drawing while the view is stopped, so replaying the stored state here
        // lets a restarted view catch up.
        reapplyState();
    }

    @Override
    public void onMediatorStop() {}

    @Override
    public void onMediatorDestroy() {
        // The controllers are null until initData has run, so each unsubscribe is guarded.
        if (photoController != null) {
            photoController.unsubscribe(this);
        }

        if (profileController != null) {
            profileController.unsubscribe(this);
        }

        // Once these references are cleared, loadShowcase, purchaseFeature and
        // disableIncognitoMode need initData to run again.
        this.photoController = null;
        this.profileController = null;
    }

    public void disableIncognitoMode() {
        // Shows loading while the request runs; the incognito callback finishes the activity
        // whether the call succeeds or fails.
        changeState(0);
        profileController.disableIncognito(this, createIncognitoCallback());
    }

    /**
     * Launch task to load showcase data
     */
    public final void loadShowcase() {
        // Moves to the loading state before the request so the view shows progress until a result
        // is reported.
        changeState(0);
        photoController.getShowcase(this, createShowcaseCallback());
    }

    public void onPhotoUploadRequest() {
        LogHelper.v(TAG, "On photo upload request");

        // If the fragment has no view or activity, the request is ignored.
        if (mView != null && mView.getActivity() != null) {
            // Opens the profile editor for the user's own profile so a photo can be added, then
            // redraws the current state.
            final Intent uploadPhotoIntent = ProfileEditActivity.getIntent(
                    mView.getActivity(), ProfileUtils.getSelfProfileId(), 0);
            MambaNavigationUtils.openActivityWithSendEvent(
                    mView, uploadPhotoIntent, "Screen_Profile_My_Edit");
            reapplyState();
        }
    }

    /**
     * On upload photo denied
     */
    public void onPhotoUploadDenied() {
        // A denied upload ends the screen as a failure with no result bundle.
        notifyPurchaseResult(false, null);
    }

    /**
     * On this event when purchase is successful we must to:
     * - update feature data on all actual pages
     * - finish this wizard
     */
    public final void onPurchaseSuccess() {
        Bundle result = new Bundle();
        // The result carries the purchased amount; for example, a product with amount 10 puts 10
        // under the key.
        result.putInt(OUT_BUNDLE_KEY_TOTAL_FEATURES_PURCHASED, product.getAmount());

        AnalyticManager.sendScreenGuarantiedShowsShowcaseButtonEvent("buy");
        AnalyticManager.sendCoinsPurchaseEvent(
                "guaranteed_shows",
                String.valueOf(product.getAmount()),
                String.valueOf(product.getPrice()));

        // The data-update event is sent before the fragment is finished, so listeners learn about
        // the purchase first.
        notifyDataUpdate(EventConfig.FEATURE_PHOTO, EventConfig.SOURCE_CHANGE, result);
        notifyPurchaseResult(true, result);
    }

    /**
     * Check balance and start purchase photo rating
     */
    public void purchaseFeature() {
        // When the balance is short, ensureBalance shows the buy-coins dialog and nothing is sent.
        // For example, a balance of 40 against a price of 50 stops here.
        if (ensureBalance(product.getPrice())) {
            final FeaturePurchase featurePurchase = new FeaturePurchase();
            featurePurchase.setPhotoId(photo.getId());
            featurePurchase.setProductId(product.getId());
            // A success response leads to onPurchaseSuccess; a failure moves the screen to error
            // state -1.
            photoController.purchasePhotorating(
                    this, featurePurchase,
                    product.getPrice(), createPurchaseCallback());
        }
    }

    /**
     * Returns true when the balance covers neededMoney; otherwise it shows the buy-coins dialog on
     * the view's activity and returns false.
     */
    public final boolean ensureBalance(int neededMoney) {
        if (!hasEnoughBalance(neededMoney)) {
            DialogManager.showBuyCoinsDialog(mView.getActivity());
            return false;
        } else {
            return true;
        }
    }

    public final void notifyPurchaseResult(boolean success, @Nullable Bundle result) {

        // With no view there is nothing to finish, and the result is dropped.
        if (mView == null) {
            return;
        }

        mView.finishWithResult(success, result);
    }

    /**
     * Notify about showcase data is available
     */
    public final void applyShowcase(IRatingFeaturedPhotosShowcase showcase) {
        // invoke update on UI layer
        if (showcase.isPhotosEmpty()) {
            // With no photos, only the close event is sent, and product and photo stay null.
            notifyNavigation(EventConfig.FEATURE_PHOTO, EventConfig.CLOSE);
        } else {
            notifyNavigation(EventConfig.FEATURE_PHOTO, EventConfig.OPEN);

            mView.showProducts(showcase.getProducts());
            mView.showPhotos(showcase.getPhotos());

            // The first product and photo are the default selection, matching selectPhoto(0).
            // Calling get(0) needs at least one product whenever photos exist.
            product = showcase.getProducts().get(0);
            photo = showcase.getPhotos().get(0);

            mView.selectPhoto(0);
        }
    }

    public final Callbacks.ObjectCallbackWithReason<IRatingFeaturedPhotosShowcase> createShowcaseCallback() {
        return new Callbacks.ObjectCallbackWithReason<IRatingFeaturedPhotosShowcase>() {
            @Override
            public void onObjectReceived(IRatingFeaturedPhotosShowcase object) {
                LogHelper.d(getLogTag(), "Received showcase response: " + object);
                showcase = object;

                // The response is kept for representInitData, but the adapter is told only while
                // it still waits for initial data.
                if (!dataAdapter.isWaitingForDataInit()) {
                    return;
                }

                // An empty photo list becomes code 4, which representInitError turns into state 5,
                // the photo-required prompt.
                if (showcase.isPhotosEmpty()) {
                    dataAdapter.onDataInitError(PHOTOSHOWCASE_NO_PHOTOS);
                    return;
                }
                dataAdapter.onDataInitComplete();
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                // Any request error becomes code 1, which maps to error state -1.
                dataAdapter.onDataInitError(PHOTOSHOWCASE_ERROR_UNKNOWN);
            }

            @Override
            public void onDisable(String disableErrorCode) {
                LogHelper.d(getLogTag(), "Receive showcase disable response: " + disableErrorCode);
                // The disable code "prospect_user_not_found" maps to the profile-not-found state
                // 4. Any other code maps to state 3, the incognito warning.
                if (disableErrorCode.equals("prospect_user_not_found")) {
                    dataAdapter.onDataInitError(PHOTOSHOWCASE_ERROR_PROFILE_NOT_FOUND);
                } else {
                    dataAdapter.onDataInitError(PHOTOSHOWCASE_ERROR_EMPTY_RESULTS);
                }
            }
        };
    }

    public final Callbacks.ObjectCallback<IRatingFeaturedPhotosPurchase> createPurchaseCallback() {
        return new Callbacks.ObjectCallback<IRatingFeaturedPhotosPurchase>() {
            @Override
            public void onObjectReceived(IRatingFeaturedPhotosPurchase object) {
                onPurchaseSuccess();
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                // A failed purchase shows the error state and keeps the screen open.
                changeState(-1);
            }
        };
    }

    public final void changeState(int state) {
        // The state is stored even while the view is stopped, so onMediatorStart can replay it
        // later.
        this.state = state;
        LogHelper.v(getLogTag(), "Change state to: " + state);
        if (!mViewStopped) {
            showResult();
        }
    }

    public void setPhoto(RatingFeaturedPhotosShowcase.Photo photo) {
        this.photo = photo;
    }

    public void setProduct(RatingFeaturedPhotosShowcase.Product product) {
        this.product = product;
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
        photoController = ControllersProvider.getInstance().getController(
                FeaturePhotoController.class);
        profileController = ControllersProvider.getInstance().getController(
                ProfileController.class);

        // Resets the selection so values from an earlier load are not used before the new showcase
        // arrives.
        this.photo = null;
        this.product = null;

        loadShowcase();
    }

    @Override
    public void representInitData() {
        LogHelper.i(getLogTag(), "representInitData");
        // The products and photos are placed on the view before changeState(1) reveals the
        // content.
        applyShowcase(showcase);
        changeState(1);
    }

    @Override
    public void representInitError(int errorCode) {
        LogHelper.i(getLogTag(), "representInitError");
        // Codes without a case leave the state unchanged.
        switch (errorCode) {
            case PHOTOSHOWCASE_ERROR_UNKNOWN:
                changeState(-1);
                break;
            case PHOTOSHOWCASE_ERROR_EMPTY_RESULTS:
                changeState(3);
                break;
            case PHOTOSHOWCASE_ERROR_PROFILE_NOT_FOUND:
                changeState(4);
                break;
            case PHOTOSHOWCASE_NO_PHOTOS:
                changeState(5);
                break;
        }
    }

    public final void reapplyState() {
        changeState(state);
    }

    public final void showResult() {
        if (mView == null) {
            return;
        }

        switch (state) {
            case 0:
                LogHelper.v(getLogTag(), "Show loading state as result");
                mView.showLoading();
                break;
            case 1:
                LogHelper.v(getLogTag(), "Show idle state as result");
                mView.showContent();
                break;
            case 3:
                LogHelper.v(getLogTag(), "Show empty data as result");
                mView.showIncognitoWarning();
                break;
            case 4:
                LogHelper.v(getLogTag(), "Profile not fot found");
                mView.showProfileNotFoundDialog();
                break;
            case 5:
                LogHelper.v(getLogTag(), "Main photo required");
                mView.notifyPhotoRequired();
                break;
            case -1:
                LogHelper.v(getLogTag(), "Show error state as result");
                mView.showError();
                break;
        }
    }

    public final boolean hasEnoughBalance(int summ) {
        // An equal balance counts as enough; for example, a balance of 50 against a price of 50
        // passes.
        int balance = (int)MambaApplication.getSettings().getUserBalance();
        return balance >= summ;
    }

    public final Callbacks.ApiCallback createIncognitoCallback() {
        return new Callbacks.ApiCallback() {
            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                // Both outcomes show the same toast and finish the activity; only success clears
                // the local incognito flag.
                mView.showIncognitoCalldownToast();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onSuccess(String code) {
                MambaApplication.getSettings().setHasUserIncognitoOn(false);
                mView.showIncognitoCalldownToast();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        };
    }
}
