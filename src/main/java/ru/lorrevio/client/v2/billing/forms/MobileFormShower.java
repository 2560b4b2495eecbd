/*
 * Opens a mobile payment fragment over the host activity's content view for a tariff, using the
 * phone number from the form's params, and relays the fragment's outcome to the caller. The host
 * activity is found through the provider's mediator; when there is none, the flow goes to error
 * stage 5 and nothing is shown. Both listeners are attached before the transaction is committed. A
 * result is passed through unchanged, while an error reports false and then moves the flow to
 * error stage 5.
 */
package ru.lorrevio.client.v2.billing.forms;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.billing.flow.base.IPurchaseFlow;
import ru.lorrevio.client.v2.billing.flow.base.PurchaseFlowBaseImpl;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentForm;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.billing.flow.MobilePaymentFragment;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class MobileFormShower extends PaymentFormShower<Tariff, Boolean> {

    public static final String TAG = MobileFormShower.class.getSimpleName();

    public MobileFormShower(IPurchaseFlow.PaymentFlowProvider paymentFlowProvider) {
        super(paymentFlowProvider);
    }

    @Override
    public void showForm(PaymentForm form, Tariff product, final PurchaseFlowBaseImpl.FlowDataCallback<Boolean> callback) {
        ViewMediator mediator = paymentFlowProvider.getMediator();

        FragmentActivity activity = null;

        // The cast below requires a BaseActivity view to also be a FragmentActivity, because the
        // support fragment manager is needed later.
        if (mediator.getView() instanceof BaseFragment) {
            activity = ((BaseFragment) mediator.getView()).getActivity();
        } else if (mediator.getView() instanceof BaseActivity) {
            activity = (FragmentActivity) mediator.getView();
        }

        if (activity == null) {
            LogHelper.writeHostActivityReferenceError(TAG);

            paymentFlowProvider.errorStage(5);
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // The phone number is read from the form's params and handed to the fragment together with
        // the flow's payment type.
        MobilePaymentFragment fragment = MobilePaymentFragment.newInstance(product,
                "topup",
                paymentFlowProvider.getPaymentType(),
                form.getParams().getPhone());


        // установка обработчика получения результата от экрана моб. оплаты
        fragment.setPaymentListener(new PurchaseFlowBaseImpl.FlowDataCallback<Boolean>() {
            @Override
            public void result(Boolean aBoolean) {
                // The fragment's Boolean is forwarded as is, so a null from the fragment also
                // reaches the caller.
                logStep("show form", "mobile payment screen result=" + aBoolean);
                callback.result(aBoolean);
            }
        });
        // устновка обработчика ошибки ожидания результата о моб. оплаты
        fragment.setOnErrorListener(new MobilePaymentFragment.OnErrorListener() {
            @Override
            public void onError() {
                logStep("show form", "error getting from mobile payment screen");
                // Both steps always run in this order: the caller first receives false, as for a
                // failed payment, and then the flow is moved to error stage 5.
                callback.result(false);
                paymentFlowProvider.errorStage(5);
            }
        });

        logStep("show form", "open mobile payment screen");

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // addToBackStack(null) records the add, so Back removes the fragment from the content view
        // again.
        transaction.add(android.R.id.content, fragment).addToBackStack(null).commit();

        // commit() only schedules the transaction, so stage 4 is set before the fragment is
        // actually on screen.
        paymentFlowProvider.changeStage(4);
    }

    private void logStep(String stepName, String message) {
        LogHelper.i(TAG, String.format("Current step: %s. Message: %s.", stepName, message));
    }
}
