/*
 * Drives the VIP showcase. Before the first showcase request it asks the status controller whether
 * the user is already VIP, and loads tariffs only if not. A purchase notifies the server, shows a
 * message, and moves the view to state 3 with VIP set. On create the controller is fetched before
 * the base runs; on destroy the mediator unsubscribes after it.
 */
package ru.lorrevio.client.v2.view.showcase;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.billing.controllers.BillingController;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.products.VipStatusController;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentType;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;

public class VipShowcaseFragmentMediator extends ShowcaseFragmentMediator<VipShowcaseFragment> {

    public static final String TAG = VipShowcaseFragmentMediator.class.getSimpleName();

    public VipStatusController vipStatusController;
    /**
     * Set on either status reply but not on error, so after a failure the next request asks for
     * the status again.
     */
    public boolean vipChecked;

    @Override
    public void doShowcaseRequest(BillingController billingController, Callbacks.PaymentTypeCallback paymentTypeCallback) {
        if (vipChecked) {
            super.doShowcaseRequest(billingController, paymentTypeCallback);
        } else {
            // Registered with this as the subscriber, which onMediatorDestroy later removes.
            vipStatusController.isVip(this, new Callbacks.VipStatusCallback() {
                @Override
                public void onVipStatusDisabled() {
                    vipChecked = true;
                    VipShowcaseFragmentMediator.super.doShowcaseRequest(billingController, paymentTypeCallback);
                }

                @Override
                public void onVipStatusEnabled(int vipDaysCount) {
                    vipChecked = true;
                    mView.setVipEnabled(true);
                    // An active subscription skips tariff loading entirely and goes straight to
                    // state 3.
                    setState(3);
                }

                @Override
                public void onError(@Nullable ProcessErrorInfo error) {
                    // On failure the state becomes 2 and vipChecked stays false.
                    setState(2);
                }
            });
        }
    }

    @Override
    public String getProductService() {
        return "vip";
    }

    @Override
    public String getProductType() {
        return "subs";
    }

    @Override
    public List<Integer> getPromoTypes() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(
                ShowcasePromo.PROMO_TYPE_WHO_VOTED,
                ShowcasePromo.PROMO_TYPE_INVISIBLE,
                ShowcasePromo.PROMO_TYPE_UNLIM,
                ShowcasePromo.PROMO_TYPE_STICKERS,
                ShowcasePromo.PROMO_TYPE_BACKWARD_IN_ENCOUNTERS,
                ShowcasePromo.PROMO_TYPE_FAVORITES);
    }

    @Override
    public void onMediatorCreate() {
        // Assigned before the base creation runs, so it is already set for anything that call
        // triggers.
        vipStatusController = ControllersProvider.getInstance().getController(VipStatusController.class);
        super.onMediatorCreate();
    }

    @Override
    public void onMediatorDestroy() {
        super.onMediatorDestroy();
        vipStatusController.unsubscribe(this);
    }

    @Override
    public void onMediatorStart() {
        // Seeds the flag from stored settings before the base start.
        mView.setVipEnabled(MambaApplication.getSettings().isVIPUser());
        super.onMediatorStart();
    }

    @Override
    public void onPaymentTypeSelected(PaymentType paymentType) {
        super.onPaymentTypeSelected(paymentType);
        // Rules show only for a case-insensitive "GooglePlay" match and are hidden for every other
        // type.
        mView.setRulesVisible("GooglePlay".equalsIgnoreCase(paymentType.getType()));
    }

    /**
     * Order: base handling, tracking, server notification, then the message, flag and state. With
     * a tariff, its volume is formatted into the purchase string; with null, the VIP title text is
     * shown. No message appears when paypopupProposed is true.
     */
    @Override
    public void onPurchaseMade(Tariff tariff, boolean paypopupProposed) {
        super.onPurchaseMade(tariff, paypopupProposed);

        trackPurchase(tariff);

        getBillingController().notifyVipPurchased(this, vipNotifyCallback);

        if (!paypopupProposed) {
            String message = tariff != null ? String.format(mView.getString(R.string.vip_purchased), tariff.getVolume()) : mView.getString(R.string.vip_activity_title_vip_enabled);
            mView.showSnackBar(message);
        }

        mView.setVipEnabled(true);
        setState(3);
    }

    /**
     * Only a successful server reply dispatches purchase event 1; an error is only logged, and no
     * event is sent.
     */
    public final Callbacks.ApiCallback vipNotifyCallback = new Callbacks.ApiCallback() {
        @Override
        public void onSuccess(String msg) {
            LogHelper.d(TAG, "Server has been notified for VIP purchase, message: " + msg);
            dispatchPurchaseEvent(1);
        }

        @Override
        public void onError(ProcessErrorInfo info) {
            LogHelper.e(TAG, "Server notification on VIP purchased has failed: skip this event");
        }
    };
}
