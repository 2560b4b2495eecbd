/*
 * Runs the billing use cases: listing payment types, loading a payment form, getting a Google Play
 * purchase token, sending a Play purchase to the server, requesting a payment, posting a promo
 * code and notifying about a VIP purchase. Each public method creates a response handler,
 * registers the caller's callback for the view against that handler in its own adapter, and only
 * then starts the network call through MambaNetworkManager or ApiFacade. When a result arrives,
 * the handler asks its adapter for the callback registered under itself and skips delivery if none
 * comes back. unsubscribe clears a view from every adapter at once.
 */
package ru.lorrevio.client.v2.billing.controllers;

import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.api.retrofit.ApiFacade;
import ru.lorrevio.client.api.retrofit.MambaCallback;
import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.model.purchase.PurchaseToken;
import ru.lorrevio.client.model.purchase.PurchaseTokenResponse;
import ru.lorrevio.client.model.response.MambaResponseApi5;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.ApiCallbackAdapter;
import ru.lorrevio.client.v2.controlles.callbacks.CallbackAdapter;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.ObjectApiCallbackAdapter;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IPromoCode;
import ru.lorrevio.client.v2.network.api.data.IPurchase;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentForm;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentType;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentTypesResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Use Case controller
 */
public class BillingController extends BaseController{

    /**
     * Log tag used by the purchase-confirmation handler.
     */
    private static final String TAG = BillingController.class.getSimpleName();

    //##########################################################

    /**
     * Стратегии-обработчики результатов http запросов.
     * Обработчики ответов (ObjectCallbackAdapter) используют в качетсве параметра стратегию для
     * обработки ошибок
     */

    private final ObjectApiCallbackAdapter<List<PaymentType>> paymentTypesAdapter = new ObjectApiCallbackAdapter<>();
    /**
     * Pairs each getPaymentTypes handler with the view and the PaymentTypeCallback it must answer;
     * read back in createPaymentTypesHandler.
     */
    private final CallbackAdapter<ViewMediator, ApiResponseCallback, Callbacks.PaymentTypeCallback>
            paymentTypesCallbacks = new CallbackAdapter<>();

    /**
     * Adapter for payment-form requests, driven through subscribeRequest and createObjectHandler
     * rather than a hand-written handler.
     */
    private final ObjectApiCallbackAdapter<PaymentForm> paymentFormAdapter = new ObjectApiCallbackAdapter<>();

    /**
     * Holds purchase-token callbacks keyed by MambaCallback handlers, since the token comes
     * through ApiFacade rather than MambaNetworkManager.
     */
    private final CallbackAdapter<ViewMediator, MambaCallback, Callbacks.ObjectCallback<PurchaseToken>>
            purchaseTokenCallbacks = new CallbackAdapter<>();

    /**
     * Holds the ServerPurchaseCallback for each purchase confirmation; createPurchaseHandler
     * extracts it when the server answers.
     */
    private final ApiCallbackAdapter<Callbacks.ServerPurchaseCallback> serverPurchaseAdapter = new ApiCallbackAdapter<>();
    /**
     * Holds callbacks for the VIP notification, keyed by the MambaCallback from createVipCallback.
     */
    private final CallbackAdapter<ViewMediator, MambaCallback, Callbacks.ApiCallback> vipCallbacks
            = new CallbackAdapter<>();

    /**
     * Holds callbacks for requestPayment, keyed by the handler from createRequestPaymentHandler.
     */
    private CallbackAdapter<ViewMediator, ApiResponseCallback<IApiData>, Callbacks.ApiCallback> requestPaymentCallbacks
            = new CallbackAdapter<>();
    /**
     * Holds promo-code callbacks, keyed by the handler from createPromoCodeHandler.
     */
    private CallbackAdapter<ViewMediator, ApiResponseCallback<IPromoCode>, Callbacks.PromoCodeCallback> promoCodeCallbacks
            = new CallbackAdapter<>();

    //##########################################################

    // ПРИМЕРЫ UseCase

    //----------------------------------------------------------------------------------------------
    /**
     * <p>1. Выбрать методы оплаты {@link PaymentType}</p>
     *
     * Реализация UseCase выбрать метод оплаты(option)
     *
     * @param purchaseOptionId метод покупки
     */
    public void getPaymentTypes(ViewMediator view, String purchaseOptionId, final Callbacks.PaymentTypeCallback callback) {
        // The handler keeps purchaseOptionId and the view; its errors go through the simple
        // post-error handler built inside createPaymentTypesHandler.
        ApiResponseCallback handler = createPaymentTypesHandler(purchaseOptionId, view, view.getErrorStrategyCallback());
        // Registering before the request starts means the handler already has a callback to find
        // when it looks one up.
        paymentTypesCallbacks.subscribe(view, callback, handler);
        // The same handler instance is passed on, so the callback lookup in onApiResponse uses the
        // key subscribed just above.
        MambaNetworkManager.getInstance().getPaymentTypes(purchaseOptionId, handler);
    }

    //----------------------------------------------------------------------------------------------
    /**
     * <p>2. Выбрать тип покупки для Google плеера{@link PaymentForm}</p>
     *
     * Реализация UseCase, получаем параметры запроса
     * @param paymentTypeId метод покупки(из UseCase1)
     * @param currencyId - валюта(из UseCase1)
     * @param optionId тип покупки(из UseCase1)
     */
    public void getPaymentsForm(ViewMediator view, final String paymentTypeId, final String currencyId, final int optionId,
                                Callbacks.ObjectCallback<PaymentForm> callback) {
        // subscribeRequest builds and subscribes the handler, then calls execute with it; the
        // anonymous IRequest only decides which network call to make.
        subscribeRequest(view, paymentFormAdapter, callback, new IRequest<PaymentForm>() {
            @Override
            public void execute(ApiResponseCallback<PaymentForm> handler) {
                // Uses the final parameters captured from getPaymentsForm, so the request is sent
                // with the values passed in.
                MambaNetworkManager.getInstance().getPaymentForm(paymentTypeId, currencyId, optionId, handler);
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    /**
     * <p>3. Выбрать тип покупки для Google плеера ({@link PurchaseToken}</p>
     *
     * Реализация UseCase, получаем параметры покупки
     * @param tariff параметр оплаты
     */

    public void getPurchaseToken(final Tariff tariff, ViewMediator view, final Callbacks.ObjectCallback<PurchaseToken> callback) {
        // The token handler needs no view or error strategy; it reports every failure as
        // onError(null).
        MambaCallback handler = createPurchaseTokenCallback();
        // Subscribe first so the handler can extract this callback when the response returns.
        purchaseTokenCallbacks.subscribe(view, callback, handler);
        // The store is always "google_play", and only the tariff's product id is sent; a null
        // tariff throws here, after the callback is already subscribed.
        ApiFacade.getInstance().getPurchaseToken("google_play", tariff.getProductId(), handler);
    }

    //----------------------------------------------------------------------------------------------
    /**
     * <p>4. Подтвердить транзакцию ({@link IPurchase}</p>
     *
     * Реализация UseCase
     * @param purchase покупка Google Play
     * @param amountValue значение цены продукта
     */

    public void purchase(final Purchase purchase, String amountValue, float regularPrice, ViewMediator view, Callbacks.ServerPurchaseCallback callback) {
        // The handler carries the view's error strategy; its onBeforeErrorResolved decides between
        // rejection and generic error.
        ApiResponseCallback handler = createPurchaseHandler(view, view.getErrorStrategyCallback());
        // Registers the callback before the call so the handler can extract it on any outcome.
        serverPurchaseAdapter.subscribe(view, callback, handler);
        // Sends the Play purchase's original JSON and signature together with the displayed amount
        // and the regular price.
        MambaNetworkManager.getInstance().purchase("google_play", purchase.getOriginalJson(),
                purchase.getSignature(), amountValue, regularPrice,
                handler);
    }

    //----------------------------------------------------------------------------------------------
    /**
     * <p>5. Обработка платежа ({@link IApiData}</p>
     *
     * Реализация UseCase
     *
     * @param paymentType платежный метод
     * @param currencyId id цены(из UseCase)
     * @param optionId ид
     * @param amount количество потраченных денег
     */

    public void requestPayment(ViewMediator view, String paymentType, String currencyId,
                               final int optionId, String amount, Callbacks.ApiCallback callback) {
        // The handler reports success with no payload, so callers learn only that the request
        // succeeded.
        ApiResponseCallback handler = createRequestPaymentHandler(view, view.getErrorStrategyCallback());
        // Subscribe before the call so the handler finds its callback.
        requestPaymentCallbacks.subscribe(view, callback, handler);
        // amount must be a whole-number string: "150" becomes 150L, while "150.00" or null makes
        // Long.parseLong throw, after the callback has been subscribed.
        MambaNetworkManager.getInstance().requestPayment(paymentType, currencyId, optionId, Long.parseLong(amount), handler);
    }

    //----------------------------------------------------------------------------------------------
    /**
     * <p>6. Проверить промо код ({@link IPromoCode}</p>
     *
     * Реализация UseCase
     *
     * @param promoCode промо код
     */

    public void postPromoCode(ViewMediator view, String promoCode, Callbacks.PromoCodeCallback callback) {
        // The handler maps any error to onInvalidPromoCode and a success to the coin count.
        ApiResponseCallback handler = createPromoCodeHandler(view, view.getErrorStrategyCallback());
        // Register the callback under this handler before posting the code.
        promoCodeCallbacks.subscribe(view, callback, handler);
        // The promo code goes to the server as given, with no trimming or checks.
        MambaNetworkManager.getInstance().postPromoCode(promoCode, handler);
    }

    //----------------------------------------------------------------------------------------------
    /**
     * <p>7. Уведомить об покупке Вип({@link MambaResponseApi5}</p>
     *
     * Реализация UseCase
     */

    public void notifyVipPurchased(ViewMediator view, Callbacks.ApiCallback callback) {
        // The VIP handler reports the server's message on success and onError(null) otherwise.
        MambaCallback handler = createVipCallback();
        // Subscribe before calling ApiFacade so the response can find its callback.
        vipCallbacks.subscribe(view, callback, handler);
        // The request takes no arguments beyond the handler.
        ApiFacade.getInstance().notifyVipPurchased(handler);
    }

    /**
     * Removes the view from each of the eight adapters; handlers whose callback can no longer be
     * extracted deliver nothing.
     */
    @Override
    public void unsubscribe(ViewMediator view) {
        paymentTypesAdapter.unsubscribe(view);
        paymentFormAdapter.unsubscribe(view);
        purchaseTokenCallbacks.unsubscribe(view);
        serverPurchaseAdapter.unsubscribe(view);
        vipCallbacks.unsubscribe(view);
        requestPaymentCallbacks.unsubscribe(view);
        promoCodeCallbacks.unsubscribe(view);
        paymentTypesCallbacks.unsubscribe(view);
    }

    //######################### REQUEST'S CALLBACKS ################################################

    private <ObjectResponse, ObjectCallbackAdapter extends ObjectApiCallbackAdapter<ObjectResponse>,
            Mediator extends ViewMediator, Callback extends Callbacks.ObjectCallback<ObjectResponse>, Request extends IRequest<ObjectResponse>>
    void subscribeRequest(Mediator view, ObjectCallbackAdapter adapter, Callback callback, Request request) {
        // The handler must exist before subscribing because the adapter files the callback under
        // it; errors use the simple post-error handler, not the view's strategy.
        ApiResponseCallback<ObjectResponse> handler = createObjectHandler(view,
                PostErrorHandlerFactory.createSimpleHandler(), adapter);
        // Subscribing before execute means the handler can find the callback whenever the response
        // is handled.
        adapter.subscribe(view, callback, handler);
        // execute starts the network call chosen by the caller's IRequest, passing it this
        // handler.
        request.execute(handler);
    }

    /**
     * Lets subscribeRequest start any request that needs only a typed handler, keeping the
     * subscribe-then-execute order in one place.
     */
    private interface IRequest<Response> {
        void execute(ApiResponseCallback<Response> handler);
    }

    //----------------------------------------------------------------------------------------------

    private ApiResponseCallback<PaymentTypesResponse> createPaymentTypesHandler(final String purchaseOptionId,
                                                                         final ViewMediator view, final ResolveErrorCallback errorStrategy) {
        // Built with the simple post-error handler, so the onBeforeErrorResolved override below
        // decides what the view hears.
        return new ControllerApiResponse<PaymentTypesResponse>(view, PostErrorHandlerFactory.createSimpleHandler()) {
            @Override
            public void onApiResponse(PaymentTypesResponse response) {
                // The callback is looked up by this handler instance; null means nothing is
                // registered for it and the result is dropped.
                Callbacks.PaymentTypeCallback callback = paymentTypesCallbacks.extractCallback(this);
                if (callback != null) {
                    // Only the list of payment types is passed on; the rest of the response is not
                    // used here.
                    callback.onGetPaymentTypesSuccess(response.getPaymentTypes());
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo info) {
                // Resolvable errors return without a callback, leaving them to the
                // error-resolution path; only unresolvable ones become onNoPaymentTypes.
                if (info.isResolvable()) {
                    return;
                }

                Callbacks.PaymentTypeCallback callback = paymentTypesCallbacks.extractCallback(this);
                if (callback != null) {
                    callback.onNoPaymentTypes();
                }
            }
        };
    }

    private <ObjectResponse, ObjectCallbackAdapter extends ObjectApiCallbackAdapter<ObjectResponse>>
    ApiResponseCallback<ObjectResponse> createObjectHandler(final ViewMediator view,
                                                            @Nullable final ResolveErrorCallback errorStrategy,
                                                            final ObjectCallbackAdapter callbackAdapter) {
        // Generic handler shared by object requests: a non-null body becomes onObjectReceived, and
        // a null body or any error becomes onError.
        return new ControllerApiResponse<ObjectResponse>(view, errorStrategy) {
            @Override
            public void onApiResponse(ObjectResponse response) {
                // Uses the raw ObjectCallback type, so the response is passed on without a
                // compile-time type check against the adapter's element type.
                Callbacks.ObjectCallback callback = callbackAdapter.extractCallback(this);
                if (callback != null) {
                    // Обработка результата ответа от сервера.
                    if (response != null) {
                        // Успешный ответ
                        callback.onObjectReceived(response);
                    } else {
                        // Ошибочный ответ
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(@Nullable ProcessErrorInfo info) {
                // info may be null, and it is forwarded unchanged so the callback can inspect the
                // error itself.
                Callbacks.ObjectCallback callback = callbackAdapter.extractCallback(this);
                if (callback != null) {
                    callback.onError(info);
                }
            }
        };
    }

    /**
     * Token results arrive as Retrofit Call/Response pairs, so this handler inspects the body
     * itself instead of relying on onApiResponse.
     */
    private MambaCallback<PurchaseTokenResponse> createPurchaseTokenCallback() {
        return new MambaCallback<PurchaseTokenResponse>() {
            @Override
            public void onFailure(Call<PurchaseTokenResponse> call, Throwable t) {
                // super runs first so MambaCallback's own failure handling still happens before
                // the view is told.
                super.onFailure(call, t);
                // Only onError is needed here, so the callback is read as a plain
                // ControllerCallback.
                Callbacks.ControllerCallback callback = purchaseTokenCallbacks.extractCallback(this);
                if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onResponse(Call<PurchaseTokenResponse> call, Response<PurchaseTokenResponse> response) {
                super.onResponse(call, response);
                Callbacks.ObjectCallback<PurchaseToken> callback = purchaseTokenCallbacks.extractCallback(this);
                if (callback != null) {
                    PurchaseTokenResponse result = response.body();
                    // Success needs three things: a body, no API error flag and a non-null
                    // product; a 200 response whose body reports an API error still ends in
                    // onError(null).
                    if (result != null && !result.isApiError() && result.product != null) {
                        callback.onObjectReceived(result.product);
                    } else {
                        callback.onError(null);
                    }
                }
            }
        };
    }

    /**
     * Handler for the VIP notification, which arrives as a raw Retrofit response like the token
     * request.
     */
    private MambaCallback<MambaResponseApi5> createVipCallback() {
        return new MambaCallback<MambaResponseApi5>() {
            @Override
            public void onFailure(Call<MambaResponseApi5> call, Throwable t) {
                // Keep the base failure processing before notifying the view.
                super.onFailure(call, t);
                Callbacks.ApiCallback callback = vipCallbacks.extractCallback(this);
                if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onResponse(Call<MambaResponseApi5> call, Response<MambaResponseApi5> response) {
                super.onResponse(call, response);
                Callbacks.ApiCallback callback = vipCallbacks.extractCallback(this);
                if (callback != null) {
                    MambaResponseApi5 result = response.body();
                    // A missing body or an API error flag both become onError(null); otherwise the
                    // server's message text is passed to onSuccess.
                    if (result != null && !result.isApiError()) {
                        callback.onSuccess(result.message);
                    } else {
                        callback.onError(null);
                    }
                }
            }
        };
    }

    /**
     * The server's IApiData is ignored and onSuccess receives null, so the caller learns only that
     * the call succeeded.
     */
    private ApiResponseCallback<IApiData> createRequestPaymentHandler(final ViewMediator view, final ResolveErrorCallback errorStrategy) {
        return new ControllerApiResponse<IApiData>(view, errorStrategy) {
            @Override
            public void onApiResponse(IApiData response) {
                Callbacks.ApiCallback callback = requestPaymentCallbacks.extractCallback(this);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo info) {
                // The error info is forwarded as is, which lets the caller inspect what went
                // wrong.
                Callbacks.ApiCallback callback = requestPaymentCallbacks.extractCallback(this);
                if (callback != null) {
                    callback.onError(info);
                }
            }
        };
    }

    /**
     * Turns a successful promo-code post into its coin count and any error into an invalid-code
     * report.
     */
    private ApiResponseCallback<IPromoCode> createPromoCodeHandler(final ViewMediator view, final ResolveErrorCallback errorStrategy) {
        return new ControllerApiResponse<IPromoCode>(view, errorStrategy) {
            @Override
            public void onApiResponse(IPromoCode response) {
                Callbacks.PromoCodeCallback callback = promoCodeCallbacks.extractCallback(this);
                if (callback != null) {
                    // The response is not null-checked, so a handler called with null would throw
                    // here.
                    callback.onPostPromoCodeSuccess(response.getCoins());
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo info) {
                Callbacks.PromoCodeCallback callback = promoCodeCallbacks.extractCallback(this);
                if (callback != null) {
                    // Every error, whatever its kind, is reported as an invalid promo code.
                    callback.onInvalidPromoCode();
                }
            }
        };
    }

    /**
     * Confirms a Play purchase with the server and copies the returned profile state into local
     * settings before telling the view.
     */
    private ApiResponseCallback<IPurchase> createPurchaseHandler(final ViewMediator view,
                                                                 @Nullable final ResolveErrorCallback errorStrategy) {
        return new ControllerApiResponse<IPurchase>(view, errorStrategy) {
            @Override
            public void onApiResponse(IPurchase response) {

                // Settings are updated whether or not a callback is still registered, so VIP state
                // and balance are saved even after the view has gone.
                if (null != response) {
                    SettingsManager settingsManager = MambaApplication.getSettings();
                    IProfileMini miniProfile = response.getMiniProfile();

                    // Both the VIP flag and the VIP-subscribed flag come from the same isVip
                    // value.
                    settingsManager.setUserIsVIP(miniProfile.isVip());
                    settingsManager.setIsVipSubscribed(miniProfile.isVip());
                    settingsManager.setUserBalance(miniProfile.getAccountBalance());
                    // commitUpdates follows the three setters so they are saved together.
                    settingsManager.commitUpdates();
                }

                Callbacks.ServerPurchaseCallback callback = serverPurchaseAdapter.extractCallback(this);
                // Three outcomes: response with callback is acceptance, a null response logs an
                // error and calls onError if a callback exists, and a response with no callback
                // does nothing more.
                if (null != callback && null != response) {
                    LogHelper.i(TAG, "Server has given the favour on Product purchased");
                    callback.onPurchaseAcceptedByServer();
                } else if (null == response) {
                    LogHelper.e(TAG, "Server has responded with no data");
                    if (null != callback) {
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo info) {
                Callbacks.ServerPurchaseCallback callback = serverPurchaseAdapter.extractCallback(this);
                if (null != callback) {
                    // Error type 21 is reported as a rejection of the purchase; any other error
                    // type becomes a generic onError(null).
                    if (21 == getErrorType()) {
                        LogHelper.e(TAG, "Server has NOT given the favour on Product purchased, due to invalid Product model");
                        callback.onPurchaseRejectedByServer();
                    } else {
                        LogHelper.e(TAG, "Other error has occurred during purchasing product");
                        callback.onError(null);
                    }
                }
            }
        };
    }
}
