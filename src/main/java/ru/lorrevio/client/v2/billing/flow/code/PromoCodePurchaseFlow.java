/*
 * Runs the promo code purchase on the base flow: preparation completes at once with no form data,
 * showForm opens PromoCodeDialogFragment over the host activity's content, and the entered code is
 * posted through the billing controller. A valid code shows a success dialog with the credited
 * coin amount and completes the chain with true, which finalizePurchase turns into STAGE_FINALIZED
 * and then success; an invalid code only shows a toast. The mediator captured in prepare and the
 * host activity found in showForm are kept in fields because the dialog and request callbacks use
 * them after showForm returns.
 */
package ru.lorrevio.client.v2.billing.flow.code;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.billing.controllers.BillingController;
import ru.lorrevio.client.v2.billing.forms.webView.WebViewPaymentDialogFragment.OnCanceledListener;
import ru.lorrevio.client.v2.billing.flow.base.PurchaseFlowBaseImpl;
import ru.lorrevio.client.v2.billing.flow.universal.SimpleAlertDialogFragment;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentForm;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class PromoCodePurchaseFlow extends PurchaseFlowBaseImpl<PaymentForm, Tariff, Boolean> {

    public static final String TAG = PromoCodePurchaseFlow.class.getSimpleName();
    /**
     * Set in prepare and used when posting the code, so the post goes through the mediator that
     * was bound when the flow started.
     */
    public ViewMediator prepareMediator;

    public PromoCodePurchaseFlow(@NonNull BillingController billing) {
        super(billing);
    }

    @Override
    public String getPaymentType() {
        return "PromoCode";
    }

    @Override
    public void prepare(ViewMediator viewMediator, String paymentType, final Tariff product, Callbacks.ObjectCallback<PaymentForm> dataCallback) {
        LogHelper.i(TAG, "Prepare");
        this.prepareMediator = viewMediator;
        // No form data is needed, so success is reported synchronously with null, which makes
        // start run straight on into showForm.
        dataCallback.onObjectReceived(null);
    }

    @Override
    public void finalizePurchase(Tariff product, Boolean payResult, FlowDataCallback<Tariff> done) {
        LogHelper.i(TAG, "finalize payment result=" + payResult);
        // The dialog path here only passes true; false ends the flow as cancelled without calling
        // done, so no success is reported.
        if (payResult) {
            changeStage(STAGE_FINALIZED);
            done.result(product);
        } else {
            changeStage(STAGE_CANCELED);
        }
    }

    @Override
    public boolean isResultPending() {
        return true;
    }

    /**
     * Reset at each showForm; kept as a field because the promo callbacks need it after showForm
     * returns.
     */
    public Activity hostActivity;

    @Override
    public void showForm(PaymentForm data, final Tariff product, final FlowDataCallback<Boolean> done) {
        Log.d(TAG, "Start to consume promo code");

        hostActivity = null;
        // The mediator's view may be a fragment, whose activity is null when it is detached, or an
        // activity; any other view leaves hostActivity null.
        if (getMediator().getView() instanceof BaseFragment) {
            hostActivity = ((BaseFragment) getMediator().getView()).getActivity();
        } else if (getMediator().getView() instanceof BaseActivity) {
            //BaseActivity extends Activity
            hostActivity = ((Activity) getMediator().getView());
        }

        if (hostActivity == null) {
            LogHelper.writeHostActivityReferenceError(TAG);
            errorStage(ERROR_SHOW_PAYMENT_FORM);
            return;
        }

        // The dialog needs the support fragment manager, so it is opened only for a
        // FragmentActivity host.
        if (hostActivity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) hostActivity).getSupportFragmentManager();
            final PromoCodeDialogFragment fragment = PromoCodeDialogFragment.newInstance();

            fragment.setPaymentListener(new FlowDataCallback<String>() {
                @Override
                public void result(String promo) {
                    LogHelper.i(TAG, "Form result returned. Value: " + promo);
                    getBillingController().postPromoCode(prepareMediator, promo, new Callbacks.PromoCodeCallback() {
                        @Override
                        public void onInvalidPromoCode() {
                            // An invalid code shows a toast and does not call done, so the stage
                            // is not moved on by this callback.
                            LogHelper.i(TAG, "Invalid promo code");
                            if (null != hostActivity) {
                                Toast.makeText(hostActivity, R.string.error_promo_code, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onPostPromoCodeSuccess(int amountRequest) {
                            LogHelper.i(TAG, "Success posting promo code");
                            // The success dialog is requested before done is called, which chains
                            // into finalizePurchase and onPurchaseMade.
                            showPromoSuccessDialog((FragmentActivity) hostActivity, amountRequest);
                            done.result(true);
                        }
                    });
                }
            });

            fragment.setOnCanceledListener(new OnCanceledListener() {
                @Override
                public void onCancel() {
                    LogHelper.i(TAG, "Form cancelled.");
                    changeStage(STAGE_CANCELED);
                }
            });

            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            // Adding to android.R.id.content lays the form over the activity's content, and
            // addToBackStack lets requestClose remove it with popBackStack.
            transaction.add(android.R.id.content, fragment)
                    .addToBackStack(null).commit();
        }

        // Reached once the transaction is committed, before the user has entered anything.
        changeStage(STAGE_PAYMENT_FORM_SHOWED);
    }

    public final void showPromoSuccessDialog(FragmentActivity activity, int amountCoins) {
        // The count picks the plural form and fills it in, for example amountCoins 5 gives
        // getQuantityString(plurals_coins, 5, 5), and that phrase is then inserted into the
        // promo_code_success text.
        showAlertDialog(activity, R.string.payment_was_done_title, String.format(activity.getResources().getString(R.string.promo_code_success), activity.getResources().getQuantityString(R.plurals.plurals_coins, amountCoins, amountCoins)));
    }

    public final void showAlertDialog(FragmentActivity activity, @StringRes int title, String message) {
        SimpleAlertDialogFragment fragment = SimpleAlertDialogFragment.newInstance(title, message);
        fragment.show(activity.getSupportFragmentManager(), "dialog");
    }
}
