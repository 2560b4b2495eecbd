/*
 * Collects promo options for a placement in two chained steps. It first loads the invitation
 * message through InvitationController, then runs advertising init through a new
 * AdvertisingController. Both outcomes of the message load continue to the ad step, with an empty
 * message on failure or on empty text. Both outcomes of ad init deliver the same PromoOptions to
 * the callback, with adSource left null on error. If the mediator is gone or unbound by the time
 * ad availability arrives, the callback is never called.
 */
package ru.lorrevio.client.v2.controlles.advertising;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.contacts.ContactsController;
import ru.lorrevio.client.v2.controlles.invite.InvitationController;
import ru.lorrevio.client.v2.domain.social.advertising.IAdsSource;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Controller for controlling anything related to promo materials
 */
public class PromoController extends BaseController {

    public final static String TAG = PromoController.class.getSimpleName();

    public interface PromoOptionsCallback {
        public void onPromosAvailable(PromoOptions settings);
    }

    /**
     * Filled in step by step by getAvailableOptions; fields not yet set keep their defaults, 0 and
     * null.
     */
    public static class PromoOptions {
        public String invitationMessage;
        public int placeInSearch;

        public IAdsSource adSource;

        @Override
        public String toString() {
            return String.format("PromoOptions[invitation='%s', placeInSearch='%d', hasAdSource: %s]",
                    getInvitationMessage(), getPlaceInSearch(), String.valueOf(getAdSource() != null));
        }

        public IAdsSource getAdSource() {
            return adSource;
        }

        public String getInvitationMessage() {
            return invitationMessage;
        }

        public int getPlaceInSearch() {
            return placeInSearch;
        }
    }

    /**
     * isBrandSupported checks this array for the value 1. With the contents shown it returns true.
     */
    public static int[] supportedBrandIds = {1};

    /**
     * The callback is invoked only from the advertising listener, so it always runs after the
     * invitation step has set invitationMessage.
     */
    public void getAvailableOptions(final int placement,
                                              final ViewMediator mediator,
                                              final PromoOptionsCallback callback) {
        final PromoOptions options = new PromoOptions();
        ContactsController contactsController = ControllersProvider.getInstance().getController(ContactsController.class);
        InvitationController invitationController = ControllersProvider.getInstance().getController(InvitationController.class);

        final AdvertisingController.OnAdvertisingInitListener onAdvertisingInitListener = new AdvertisingController.OnAdvertisingInitListener() {

            @Override
            public void onAdvertisingInited(IAdsSource adSource) {
                LogHelper.d(getLogTag(), "Ads inited.");
                options.adSource = adSource;
                callback.onPromosAvailable(options);
            }

            @Override
            public void onAdvertisingInitError(int placeType, int errorCode, String message) {
                LogHelper.d(getLogTag(), "Ads init error.");
                callback.onPromosAvailable(options);
            }

        };

        Callbacks.ApiCallback callbacks = new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String object) {
                LogHelper.d(getLogTag(), "Invitation message load success: " + object);
                // An empty or null message is stored as "", so getInvitationMessage returns "" on
                // both the success and error paths.
                options.invitationMessage = TextUtils.isEmpty(object) ? "" : object;
                runAdvertisingInit(PromoController.this, placement, mediator, onAdvertisingInitListener);
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo processErrorInfo) {
                LogHelper.d(getLogTag(), "Invitation message load FAILED.");
                options.invitationMessage = "";
                runAdvertisingInit(PromoController.this, placement, mediator, onAdvertisingInitListener);
            }
        };
        invitationController.getInvitationMessage(mediator, callbacks);
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void runAdvertisingInit(PromoController promoController, int placement, ViewMediator mediator, AdvertisingController.OnAdvertisingInitListener onAdvertisingInitListener) {
        promoController.initAdvertising(placement, mediator, onAdvertisingInitListener);
    }

    public final void initAdvertising(int placement, ViewMediator mediator, AdvertisingController.OnAdvertisingInitListener callback) {
        // A new AdvertisingController is created for each call, so its ad source is built fresh
        // for this placement.
        AdvertisingController advertisingController = new AdvertisingController(MambaApplication.getContext(), placement);
        if (!isBrandSupported()) {
            LogHelper.d(getLogTag(), "Brand is not supportable.");
            // With an unsupported brand the listener gets error code -1 and an empty message at
            // once, and getAvailableOptions still delivers options, without an ad source.
            callback.onAdvertisingInitError(placement, -1, "");
        } else {
            // The ad source was built for placement, while the availability check is given place
            // type 3. That 3 is what the listener's error callback receives as placeType.
            advertisingController.checkAvailabilityAndLoadAds(mediator, 3, callback);
        }
    }

    public final boolean isBrandSupported() {
        // Returns true as soon as any entry equals 1, and false for an empty array.
        for(int brandId : supportedBrandIds) {
            if(brandId == 1) {
                return true;
            }
        }
        return false;
    }
}
