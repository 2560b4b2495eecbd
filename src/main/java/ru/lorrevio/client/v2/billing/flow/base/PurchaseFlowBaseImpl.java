/*
 * Drives one purchase through a chain of asynchronous steps: start records the title and calls the
 * subclass's prepare, prepare's result goes to showForm, and showForm's result goes to
 * finalizePurchase, each hop moving the stage and notifying the listener. Subclasses supply those
 * three steps along with getPaymentType and isResultPending; the chaining, stage tracking and
 * error reporting live here. A view mediator must be bound before start, because start reads it
 * through getMediator, which throws when none is set. The listener and mediator are plain mutable
 * fields replaced by the setter and by bind and unbind.
 */
package ru.lorrevio.client.v2.billing.flow.base;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.billing.controllers.BillingController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public abstract class PurchaseFlowBaseImpl<PaymentForm, ProductObject extends Tariff, PurchaseResult> implements IPurchaseFlow<ProductObject> {
    public static final String TAG = PurchaseFlowBaseImpl.class.getSimpleName();

    /**
     * The last stage passed to changeStage; it is read only for logging and by getCurrentStage, so
     * it never blocks or orders transitions.
     */
    protected int mCurrStage = STAGE_IDLE;

    public IPurchaseFlow.OnStageChangeListener stageChangeListener;

    protected String mTitle;

    public ViewMediator mediator;

    @NonNull
    public final BillingController billingController;

    /**
     * getTitle reads mTitle at call time, so it returns null until start has run.
     */
    protected final IPurchaseFlow.PaymentFlowProvider paymentFlowProvider = new IPurchaseFlow.PaymentFlowProvider() {
        @Override
        public ViewMediator getMediator() {
            return PurchaseFlowBaseImpl.this.getMediator();
        }

        @Override
        public String getTitle() {
            return mTitle;
        }

        @Override
        public String getPaymentType() {
            return PurchaseFlowBaseImpl.this.getPaymentType();
        }

        @Override
        public void errorStage(int errorCode) {
            PurchaseFlowBaseImpl.this.errorStage(errorCode);
        }

        @Override
        public void changeStage(int stage) {
            PurchaseFlowBaseImpl.this.changeStage(stage);
        }
    };

    public PurchaseFlowBaseImpl(@NonNull BillingController billingController) {
        this.billingController = billingController;
    }

    @NonNull
    public BillingController getBillingController() {
        return billingController;
    }

    /**
     * Stage callback setup method
     *
     * @param onStageChangeListener callback
     */
    @Override
    public final void setOnStageChangeListener(IPurchaseFlow.OnStageChangeListener onStageChangeListener) {
        this.stageChangeListener = onStageChangeListener;
    }

    /**
     * Stage transition method
     *
     * @param stage new stage
     */
    public void changeStage(@Stage int stage) {
        // The previous stage is logged before being overwritten, and the new one is stored before
        // the listener runs, so a listener calling getCurrentStage already sees it.
        LogHelper.d(TAG, "Purchase flow change stage. From '" + stageName(mCurrStage) + "' to '" + stageName(stage) + "'");
        mCurrStage = stage;

        if (stageChangeListener != null) {
            stageChangeListener.onChangeStage(stage);
        }
    }

    /**
     * Error call method
     *
     * @param errorCode error code
     */
    public final void errorStage(@Error int errorCode) {
        // Errors leave mCurrStage untouched; the flow stays at whatever stage it last reached.
        LogHelper.e(TAG, "Purchase flow error: " + errorCode);

        if (stageChangeListener != null) {
            stageChangeListener.onError(errorCode);
        }
    }


    /**
     * Obtains data for start
     */
    public abstract void prepare(final ViewMediator viewMediator, final String paymentType, final ProductObject product, Callbacks.ObjectCallback<PaymentForm> dataCallback);

    public abstract void showForm(PaymentForm data, final ProductObject product, FlowDataCallback<PurchaseResult> done);

    /**
     * Puts the purchase through
     */
    public abstract void finalizePurchase(ProductObject product, PurchaseResult result, final FlowDataCallback<ProductObject> done);

    public final void showPaymentForm(final PaymentForm data, final ProductObject product) {
        // The promo code flow passes null form data, so the check keeps toString from being called
        // on null.
        LogHelper.d(TAG, "showPaymentForm" + (data != null ? " :" + data.toString() : ""));

        showForm(data, product, new FlowDataCallback<PurchaseResult>() {
            @Override
            public void result(PurchaseResult payResult) {
                // The stage becomes STAGE_FINALIZED before finalizePurchase is called, so a
                // subclass's finalizePurchase runs with that stage already set.
                changeStage(STAGE_FINALIZED);
                handlePurchaseResult(payResult, product);
            }
        });
    }

    /**
     * onPurchaseMade receives the product given to this method, and the value the subclass hands
     * to done is ignored; if finalizePurchase never calls done, neither the stage nor the listener
     * hears of success.
     */
    public final void handlePurchaseResult(final PurchaseResult payResult, final ProductObject product) {
        finalizePurchase(product, payResult, new FlowDataCallback<ProductObject>() {
            @Override
            public void result(ProductObject productObject) {
                changeStage(STAGE_SUCCEED);
                if (stageChangeListener != null) {
                    stageChangeListener.onPurchaseMade(product);
                }
            }
        });
    }

    /**
     * A prepare failure ends the chain with ERROR_DATA_PREPARE; the error info object is not
     * passed on.
     */
    public final void startPreparation(final ViewMediator viewMediator, final String paymentType, final ProductObject product) {
        prepare(viewMediator, paymentType, product, new Callbacks.ObjectCallback<PaymentForm>() {
            @Override
            public void onObjectReceived(final PaymentForm data) {
                changeStage(STAGE_DATA_PREPARED);
                showPaymentForm(data, product);
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                errorStage(ERROR_DATA_PREPARE);
            }
        });
    }

    /**
     * Any value outside the Stage set, for example 9, falls through every case and logs as
     * "unknown".
     */
    public final String stageName(@Stage int stage) {
        String name = "unknown";

        switch (stage) {
            case STAGE_IDLE:
                name = "idle";
                break;

            case STAGE_STARTED:
                name = "started";
                break;

            case STAGE_DATA_PREPARED:
                name = "prepared";
                break;

            case STAGE_PRICE_UPDATED:
                name = "price updated";
                break;

            case STAGE_PAYMENT_FORM_SHOWED:
                name = "form showed";
                break;

            case STAGE_FINALIZED:
                name = "finalized";
                break;

            case STAGE_SUCCEED:
                name = "succeed";
                break;

            case STAGE_CANCELED:
                name = "cancelled";
                break;
        }

        return name;
    }

    @Override
    public void modifyData(String paymentType, List<ProductObject> sourceData, OnDataModified<List<ProductObject>> done) {
        // With no mediator bound, neither done nor the stage change happens, so a caller waiting
        // on done gets no reply; when bound, done runs before STAGE_PRICE_UPDATED is reported.
        if (isBound()) {
            done.done(sourceData);
            changeStage(STAGE_PRICE_UPDATED);
        }
    }

    @Override
    public void start(final String name, final String paymentType, ProductObject product) {
        changeStage(STAGE_STARTED);
        mTitle = name;
        // STAGE_STARTED has already been reported and the title stored before getMediator can
        // throw here on an unbound flow.
        startPreparation(getMediator(), paymentType, product);
    }

    @Override
    public boolean shouldModifyPrice() {
        // Calling equals on the constant makes a null payment type simply return false.
        return "GooglePlay".equals(getPaymentType());
    }

    public final ViewMediator getMediator() {
        ViewMediator result = mediator;

        if (result == null) {
            throw new RuntimeException("Flow should be bind with Mediator before start");
        }

        return result;
    }

    @Override
    public void unbindMediator() {
        // Afterwards getMediator throws and isBound returns false until bindMediator is called
        // again.
        this.mediator = null;
    }

    @Override
    public void bindMediator(ViewMediator viewMediator) {
        this.mediator = viewMediator;
    }

    /**
     * Does nothing here; a subclass must override it to react to activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean isBound() {
        return mediator != null;
    }

    public int getCurrentStage() {
        return mCurrStage;
    }

    /**
     * Success-only callback between steps; the steps report failure through errorStage or
     * changeStage instead.
     */
    public interface FlowDataCallback<Data> {
        void result(Data result);
    }
}
