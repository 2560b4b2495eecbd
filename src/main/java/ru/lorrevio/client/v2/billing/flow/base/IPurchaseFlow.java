/*
 * Declares the contract a purchase flow follows: it is started with a title, payment type and
 * product, reports progress as stage codes and failures as error codes to a single listener, and
 * draws its UI through a bound view mediator. Int constants grouped by source-only IntDef
 * annotations give the allowed values of each code kind. Two further callback interfaces carry
 * data upward: OnDataModified returns a possibly adjusted product list, and PaymentFlowProvider
 * exposes a flow's mediator, title, type and stage reporting to helper objects.
 */
package ru.lorrevio.client.v2.billing.flow.base;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.activities.LifecycleProxy;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Base flow interface
 */
public interface IPurchaseFlow<ProductObject extends Tariff> extends LifecycleProxy {
    /**
     * Source retention means these annotations only guide lint checks on int arguments; nothing
     * checks the values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({OK, ERROR_DATA_PREPARE, ERROR_CONNECT_TO_MARKET, ERROR_PRICE_UPDATE, ERROR_SHOWCASE_LOADING, ERROR_SHOW_PAYMENT_FORM, ERROR_FINALIZE_PAYMENT, ERROR_PAYMENT_TYPE_UNAVAILABLE})
    @interface Status {
    }

    /**
     * OK is -1 so it cannot equal any of the error codes below, which are all 0 or greater.
     */
    int OK = -1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ERROR, ERROR_CONNECT_TO_MARKET, ERROR_PRICE_UPDATE, ERROR_DATA_PREPARE, ERROR_SHOWCASE_LOADING, ERROR_SHOW_PAYMENT_FORM, ERROR_FINALIZE_PAYMENT, ERROR_PAYMENT_TYPE_UNAVAILABLE})
    @interface Error {
    }
    int ERROR = 0;

    int ERROR_DATA_PREPARE = 0;
    int ERROR_CONNECT_TO_MARKET = 1;
    int ERROR_PRICE_UPDATE = 2;
    int ERROR_SHOWCASE_LOADING = 4;
    int ERROR_SHOW_PAYMENT_FORM = 5;
    int ERROR_FINALIZE_PAYMENT = 6;
    int ERROR_PAYMENT_TYPE_UNAVAILABLE = 7;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STAGE_IDLE, STAGE_STARTED, STAGE_DATA_PREPARED, STAGE_PRICE_UPDATED, STAGE_PAYMENT_FORM_SHOWED, STAGE_FINALIZED, STAGE_SUCCEED, STAGE_CANCELED})
    @interface Stage {
    }

    /**
     * Stages are numbered along the forward path the base implementation takes, started, prepared,
     * form shown, finalized, succeed, with cancel after them.
     */
    int STAGE_IDLE = 0;
    int STAGE_STARTED = 1;
    int STAGE_DATA_PREPARED = 2;
    int STAGE_PRICE_UPDATED = 3;
    int STAGE_PAYMENT_FORM_SHOWED = 4;
    int STAGE_FINALIZED = 5;
    int STAGE_SUCCEED = 6;
    int STAGE_CANCELED = 7;

    void start(final String title, final String paymentType, ProductObject product);

    boolean shouldModifyPrice();

    /**
     * The base implementation hands the list back unchanged and only while a mediator is bound.
     */
    void modifyData(String paymentType, List<ProductObject> products, OnDataModified<List<ProductObject>> done);

    void setOnStageChangeListener(OnStageChangeListener onStageChangeListener);

    String getPaymentType();

    void bindMediator(ViewMediator viewMediator);

    void unbindMediator();

    boolean isResultPending();

    public interface OnDataModified<Data> {
        void done(Data productObjects);
    }

    /**
     * Payment Flow communicates with higher levels through callback interface.
     * onPurchaseMade is called only when the purchase process is complete.
     */
    public interface OnStageChangeListener {
        void onError(@Error int errorCode);

        void onChangeStage(@Stage int stage);

        /**
         * The base implementation calls this after moving to STAGE_SUCCEED, passing the product
         * the purchase was finalized for.
         */
        void onPurchaseMade(Tariff purchasedGooglePlayTariff);
    }

    /**
     * Lets helper objects drive a flow's stages and read its mediator and title; the base
     * implementation backs it with an inner instance that delegates to its own methods.
     */
    public interface PaymentFlowProvider {
        ViewMediator getMediator();

        String getTitle();

        String getPaymentType();

        void errorStage(@Error int errorCode);

        void changeStage(@Stage int stage);
    }
}
