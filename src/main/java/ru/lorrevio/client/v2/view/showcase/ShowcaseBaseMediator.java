/*
 * Base for showcase fragment mediators that load payment data and run purchases through a billing
 * purchase flow. On create it gets the billing controller and asks the subclass's
 * doShowcaseRequest for data, which comes back through paymentTypeCallback to onDataReceived or
 * onError. A subclass then calls updatePurchaseFlow with a payment type and tariffs; this swaps in
 * the matching flow, wires its listener and delivers the tariffs, possibly price-adjusted, to
 * onTariffsUpdated. doPurchase starts the current flow, and its purchase, cancel and error reports
 * are routed to the abstract hooks.
 */
package ru.lorrevio.client.v2.view.showcase;

import android.content.Intent;

import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.billing.controllers.BillingController;
import ru.lorrevio.client.v2.billing.flow.PurchaseFlowProvider;
import ru.lorrevio.client.v2.billing.flow.base.IPurchaseFlow;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.activities.LifecycleProxy;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public abstract class ShowcaseBaseMediator<ShowcaseFragmentClass extends BaseFragment, DataResponse> extends FragmentMediator<ShowcaseFragmentClass> {

    public static final String TAG = "ShowcaseBaseMediator";

    public BillingController billingController;
    public PurchaseFlowProvider purchaseFlowProvider;
    /**
     * Flow for the selected payment type. It is null until updatePurchaseFlow runs and is replaced
     * on each later call.
     */
    public IPurchaseFlow<Tariff> purchaseFlow;

    @Override
    public void onMediatorCreate() {
        billingController = ControllersProvider.getInstance().getController(BillingController.class);
        purchaseFlowProvider = new PurchaseFlowProvider(billingController);

        // The callback passed here is the field declared below. It is already set, because field
        // initializers run in the constructor, before any method is called.
        doShowcaseRequest(billingController, paymentTypeCallback);
    }

    @Override
    public void onMediatorDestroy() {
        if (billingController != null) {
            billingController.unsubscribe(this);
        }
        billingController = null;
        // The flow is unbound from this mediator and its listener is removed, so later flow events
        // no longer reach this mediator.
        if (purchaseFlow != null) {
            purchaseFlow.unbindMediator();
            purchaseFlow.setOnStageChangeListener(null);
        }
    }


    @Override
    public void onMediatorStart() {
    }

    @Override
    public void onMediatorStop() {
    }

    /**
     * Bridges the data request to the subclass: success goes to onDataReceived, and a report of no
     * payment types becomes onError with code 4.
     */
    public Callbacks.PaymentTypeCallback<DataResponse> paymentTypeCallback = new Callbacks.PaymentTypeCallback<DataResponse>() {

        @Override
        public void onGetPaymentTypesSuccess(DataResponse dataChannel) {
            LogHelper.d(TAG, "Showcase data received");
            ShowcaseBaseMediator.this.onDataReceived(dataChannel);
        }

        @Override
        public void onNoPaymentTypes() {
            LogHelper.e(TAG, "Showcase data receive error");
            ShowcaseBaseMediator.this.onError(4);
        }
    };

    public final BillingController getBillingController() {
        return billingController;
    }

    public abstract void doShowcaseRequest(BillingController billingController, Callbacks.PaymentTypeCallback callback);

    public abstract void onDataReceived(DataResponse data);

    public final void updatePurchaseFlow(String paymentType, List<Tariff> tariffs) {
        // The old flow is unbound before it is replaced, so only the newest flow stays bound to
        // this mediator.
        if (purchaseFlow != null) {
            purchaseFlow.unbindMediator();
        }
        purchaseFlow = purchaseFlowProvider.getByPaymentType(paymentType);
        purchaseFlow.bindMediator(this);
        purchaseFlow.setOnStageChangeListener(new IPurchaseFlow.OnStageChangeListener() {

            @Override
            public void onPurchaseMade(final Tariff tariff) {
                final BaseFragment ui = (BaseFragment) getView();
                // A purchase reported after the fragment is gone or detached from its activity is
                // dropped.
                if (ui == null || ui.getActivity() == null) {
                    return;
                }
                // runOnUiThread makes onPurchaseMade run on the main thread whatever thread the
                // flow reports from. isResultPending is read when the runnable executes, not when
                // the purchase was reported.
                ui.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowcaseBaseMediator.this.onPurchaseMade(tariff, purchaseFlow.isResultPending());
                    }
                });
            }

            @Override
            public void onChangeStage(int stage) {
                // stage 7 is reported as a cancelled purchase
                if (stage == 7) {
                    ShowcaseBaseMediator.this.onCanceled();
                }
            }

            @Override
            public void onError(int errorCode) {
                ShowcaseBaseMediator.this.onError(errorCode);
            }
        });
        // When the flow adjusts prices, the tariffs reach onTariffsUpdated only through its done
        // callback, after the product type is handed over. Otherwise the list is passed on
        // unchanged right away.
        if (purchaseFlow.shouldModifyPrice()) {
            purchaseFlow.modifyData(getProductType(), tariffs, new IPurchaseFlow.OnDataModified<List<Tariff>>() {

                @Override
                public void done(List<Tariff> result) {
                    ShowcaseBaseMediator.this.onTariffsUpdated(result);
                }
            });
        } else {
            onTariffsUpdated(tariffs);
        }
    }

    /**
     * Execute purchase process
     */
    public void doPurchase(String paymentType, Tariff selectedTarif) {
        // The two-argument form passes a null service.
        doPurchase(null, paymentType, selectedTarif);
    }

    /**
     * Execute purchase process
     */
    public void doPurchase(String service, String paymentType, Tariff selectedTarif) {
        // updatePurchaseFlow must have run first so that a flow exists; this branch only logs a
        // warning.
        if (purchaseFlow == null) {
            LogHelper.w(TAG, "You should call updatePurchaseFlow() before and received data in onTariffUpdated()");
        }
        purchaseFlow.start(service, paymentType, selectedTarif);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LifecycleProxy lifecycle;
        // Results are forwarded only when a flow exists, and the flow is handled through its
        // LifecycleProxy interface.
        if (purchaseFlow != null && (lifecycle = ((LifecycleProxy) purchaseFlow)) != null) {
            lifecycle.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns product type that used for this screen.
     *
     * @return "inapp" or "subs"
     */
    public abstract String getProductType();

    public abstract String getProductService();

    /**
     * Handle tariffs list with new data
     */
    public abstract void onTariffsUpdated(List<Tariff> result);

    public abstract void onPurchaseMade(Tariff tariff, boolean isAsync);

    public boolean shouldAutoDismiss() {
        return true;
    }

    public abstract void onError(int error);

    public void onCanceled() {
    }

    /**
     * Exposes the inherited mViewDestroyed flag.
     */
    public boolean isDestroyed() {
        return mViewDestroyed;
    }
}
