/*
 * The mediator drives the mobile payment screen as a small state machine. onMediatorCreate fetches
 * the BillingController and reads the fragment arguments. onMediatorStart renders either the paid
 * or the to-pay view. A buy click moves the state to LOADING and asks the controller for payment;
 * the callbacks move it to PAYED or ERROR. Each changeState call renders its state on the
 * fragment, and ERROR closes the screen. On destroy, the mediator unsubscribes from the controller
 * and reports the outcome to one of the two listeners, depending on whether the final state is
 * ERROR.
 */
package ru.lorrevio.client.v2.view.billing.flow;

import android.app.Activity;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.v2.billing.controllers.BillingController;
import ru.lorrevio.client.v2.billing.flow.base.PurchaseFlowBaseImpl;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public class MobilePaymentFragmentMediator extends FragmentMediator<MobilePaymentFragment> {
    public String phone;
    public Tariff tariff;
    public String service;
    public String paymentType;
    public BillingController billingController;
    public PurchaseFlowBaseImpl.FlowDataCallback<Boolean> paymentListener;
    public MobilePaymentFragment.OnErrorListener errorListener;
    protected static final int STATE_LOADING = 0;
    protected static final int STATE_SHOULD_PAY = 1;
    protected static final int STATE_PAYED = 2;
    protected static final int STATE_ERROR = 3;

    @Override
    public void onMediatorCreate() {
        // The arguments are read here, so tariff, phone, service and paymentType are null until
        // onMediatorCreate has run.
        billingController = ControllersProvider.getInstance().getController(BillingController.class);
        readArguments();
    }

    public final void readArguments() {
        tariff = mView.getArguments().getParcelable(MobilePaymentFragment.ARGS_TARIFF);
        phone = mView.getArguments().getString(MobilePaymentFragment.ARGS_PHONE);
        service = mView.getArguments().getString(MobilePaymentFragment.ARGS_SERVICE);
        paymentType = mView.getArguments().getString(MobilePaymentFragment.ARGS_PAYMENT_TYPE);

    }

    @IntDef({STATE_SHOULD_PAY, STATE_LOADING, STATE_PAYED, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public
    @State
    int state;

    @Override
    public void onMediatorStart() {
        // A mediator that is already PAYED keeps the paid view. Any other state, including LOADING
        // from a request still in flight, is rendered as SHOULD_PAY again.
        if (isPayed()) {
            changeState(STATE_PAYED);
        } else {
            changeState(STATE_SHOULD_PAY);
        }
    }

    /**
     * The state is stored before rendering, so isPayed and isError reflect the new state while the
     * view updates.
     */
    public final void changeState(int state) {
        this.state = state;
        switch (state) {
            case STATE_ERROR:
                closeFragment();
                break;

            case STATE_LOADING:
                mView.showAsLoading();
                break;

            case STATE_SHOULD_PAY:
                mView.showAsPayment(tariff, phone);
                break;

            case STATE_PAYED:
                mView.showAsPayed(phone);
                break;
        }
    }

    public final boolean isPayed() {
        return state == STATE_PAYED;
    }

    public void onBuyClick() {
        if (isPayed()) {
            closeFragment();
        } else {
            requestPayment();
        }
    }

    public final void requestPayment() {
        changeState(STATE_LOADING);
        // tariff.getCoins() requires readArguments to have set a tariff. The callbacks only change
        // state: success shows the paid view, and error closes the screen through STATE_ERROR.
        billingController.requestPayment(MobilePaymentFragmentMediator.this, service, paymentType, tariff.getCoins(), phone, new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String object) {
                changeState(STATE_PAYED);
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo reason) {
                changeState(STATE_ERROR);
            }
        });
    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {
        // The controller is nulled after unsubscribing, so a repeated destroy skips this step.
        if (billingController != null) {
            billingController.unsubscribe(this);
            billingController = null;
        }
        //if success payment
        if (!isError()) {
            // Any final state other than STATE_ERROR reports result(true). STATE_ERROR calls
            // errorListener instead. Either listener may be null and is then skipped.
            if (paymentListener != null) {
                paymentListener.result(true);
            }
        } else {
            if (errorListener != null) {
                errorListener.onError();
            }
        }

    }

    public final boolean isError() {
        return state == STATE_ERROR;
    }

    public void closeFragment() {
        // While the fragment is attached, the back-stack pop runs on the UI thread via
        // runOnUiThread, because the billing callbacks can call this method. Without an activity,
        // the view's dismiss is used instead.
        final Activity activity = mView.getActivity();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.getFragmentManager().popBackStack();
                }
            });
        } else {
            mView.dismiss();
        }
    }

    public void setOnErrorListener(MobilePaymentFragment.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setPaymentListener(PurchaseFlowBaseImpl.FlowDataCallback<Boolean> listener) {
        this.paymentListener = listener;
    }
}
