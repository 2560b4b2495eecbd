/*
 * Drives the purchase of a Tariff with a payment type fixed at construction, where each step
 * consumes the previous step's output. prepare asks the billing controller for a payment form,
 * passing the product id, payment type and the tariff's coin count. showForm gives that form to
 * the shower chosen by FormShowerFactory, which reports a Boolean outcome. finalizePurchase turns
 * that outcome into a stage change, either handing the tariff to the finish callback or showing an
 * error dialog on the host activity. The mediator and the stage changes come from the inherited
 * PurchaseFlowBaseImpl methods.
 */
package ru.lorrevio.client.v2.billing.flow.universal;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.billing.controllers.BillingController;
import ru.lorrevio.client.v2.billing.flow.base.PurchaseFlowBaseImpl;
import ru.lorrevio.client.v2.billing.forms.FormShowerFactory;
import ru.lorrevio.client.v2.billing.forms.PaymentFormShower;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class UniversalPurchaseFlow extends PurchaseFlowBaseImpl<ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentForm, Tariff, Boolean> {

    public static final String TAG = UniversalPurchaseFlow.class.getSimpleName();
    /**
     * Sent to the billing controller when the form is fetched, and returned by getPaymentType to
     * the form showers through the provider.
     */
    private String paymentType;

    public UniversalPurchaseFlow(@NonNull BillingController controller, String paymentType) {
        super(controller);

        this.paymentType = paymentType;
    }

    @Override
    public void prepare(ViewMediator mediator, String productId, Tariff tariff, Callbacks.ObjectCallback<ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentForm> callback) {
        logStep("preparing", "getting payments form");
        // The fetched form goes straight to the caller's callback; this method never inspects it.
        getBillingController().getPaymentsForm(mediator, productId, getPaymentType(), tariff.getCoins(), callback);
    }

    @Override
    public void finalizePurchase(Tariff product, Boolean purchaseResult, PurchaseFlowBaseImpl.FlowDataCallback<Tariff> finishCallback) {
        logStep("finalize", "payment result=" + purchaseResult);

        // On true, the flow moves to stage 5 before the finish callback receives the same tariff
        // that was passed in.
        if (purchaseResult) {
            changeStage(5);
            finishCallback.result(product);
        } else {
            // On failure, the finish callback is not called. The error dialog appears only when
            // the mediator's view resolves to a FragmentActivity, because the dialog is shown
            // through its support fragment manager.
            changeStage(7);
            Activity activity = findHostActivity();

            if (activity != null) {
                if (activity instanceof FragmentActivity) {
                    showPaymentErrorDialog((FragmentActivity) activity);
                }
            }
        }
    }

    @Override
    public void showForm(ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentForm form, Tariff product, PurchaseFlowBaseImpl.FlowDataCallback<Boolean> callback) {
        // A null shower means the factory produced no UI for this form. The flow then goes to
        // error stage 5, and the callback is never invoked.
        PaymentFormShower shower = FormShowerFactory.createFormUiByForm(form, paymentFlowProvider);

        if (shower != null) {
            shower.showForm(form, product, callback);
        } else {
            LogHelper.d(TAG, "Couldn't show payment form");
            errorStage(5);
        }
    }

    @Override
    public boolean isResultPending() {
        return true;
    }

    @Override
    public String getPaymentType() {
        return paymentType;
    }

    /**
     * Resolves the host from the mediator's view. A BaseFragment yields its getActivity(), a
     * BaseActivity is used directly, and any other view gives null.
     */
    private Activity findHostActivity() {
        Activity activity = null;

        if (getMediator().getView() instanceof BaseFragment) {
            activity = ((BaseFragment) getMediator().getView()).getActivity();
        } else if (getMediator().getView() instanceof BaseActivity) {
            activity = (Activity) getMediator().getView();
        }
        return activity;
    }

    private void showPaymentErrorDialog(FragmentActivity activity) {
        showAlertDialog(activity, R.string.payment_error_occurred_title, R.string.payment_error_occurred_message);
    }

    private void showAlertDialog(FragmentActivity activity, @StringRes int title, @StringRes int message) {
        // Each call adds a new fragment under the fixed tag "dialog".
        SimpleAlertDialogFragment.newInstance(title, message).show(activity.getSupportFragmentManager(), "dialog");
    }

    private void logStep(String stepName, String message) {
        // For example, logStep("finalize", "payment result=true") logs "Current step: finalize.
        // Message: payment result=true.".
        LogHelper.i(TAG, String.format("Current step: %s. Message: %s.", stepName, message));
    }
}
