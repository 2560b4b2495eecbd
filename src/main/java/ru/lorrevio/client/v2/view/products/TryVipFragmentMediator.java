/*
 * Provides the trial VIP flow to the shared showcase mediator. doShowcaseRequest makes no network
 * request; it builds one tariff with a fixed product id and hands it straight to the payment type
 * callback. onDataReceived stores a tariff and passes it as a one-item list to updatePurchaseFlow.
 * onTariffsUpdated enables the try button, purchaseVip buys the stored tariff, onError shows the
 * error page, and onPurchaseMade closes the dialog.
 */
package ru.lorrevio.client.v2.view.products;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.v2.billing.controllers.BillingController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.showcase.ShowcaseBaseMediator;

public class TryVipFragmentMediator extends ShowcaseBaseMediator<TryVipFragmentDialog, Tariff> {

    public static final String TAG = "TryVipFragmentMediator";

    /**
     * Stored by onDataReceived and null before that; purchaseVip passes it to doPurchase as it is.
     */
    public Tariff tariff;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductId {}

    @SuppressWarnings("unused")
    @Override
    public void doShowcaseRequest(
            BillingController billingController,
            Callbacks.PaymentTypeCallback paymentTypeCallback) {
        Tariff tariff = new Tariff();
        tariff.setProductId("mamba_7d_vip_subs_tester");

        // The tariff is reported at once, within this call.
        paymentTypeCallback.onGetPaymentTypesSuccess(tariff);
    }

    @SuppressWarnings("unused")
    @Override
    public String getProductService() {
        return "vip";
    }

    @SuppressWarnings("unused")
    @Override
    public String getProductType() {
        return "subs";
    }

    @Override
    public void onTariffsUpdated(List<Tariff> tariffs) {
        // A null or empty list leaves the try button disabled.
        if (tariffs != null && !tariffs.isEmpty()) {
            mView.enableTryButton();
        }
    }

    public void purchaseVip() {
        doPurchase("vip", tariff);
    }

    @Override
    public void onDataReceived(Tariff data) {
        tariff = data;

        ArrayList<Tariff> tariffs = new ArrayList<>();
        tariffs.add(tariff);
        // Wraps the single tariff in a list because updatePurchaseFlow takes a list.
        updatePurchaseFlow("GooglePlay", tariffs);
    }

    @Override
    public void onError(int statusCode) {
        mView.showError();
    }

    @Override
    public void onPurchaseMade(Tariff tariff, boolean success) {
        // The dialog is dismissed whether or not the purchase succeeded.
        mView.dismiss();
    }
}
