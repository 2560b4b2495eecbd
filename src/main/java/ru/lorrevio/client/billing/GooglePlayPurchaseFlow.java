/*
 * Runs a purchase through the Play Billing library in the stages of the base flow. modifyData asks
 * Play for SKU prices and writes them into the tariffs, and prepare fetches the server's purchase
 * token. showForm opens Play's purchase screen and stores its callback, which onPurchaseResult
 * resolves when the billing client reports back. finalizePurchase hands the Play purchase to
 * ConsumeSinglePurchaseUseCase. Price results reach the main thread through ProductsLoadedTask and
 * are dropped unless their request id is still the latest. showForm needs a tariff whose SKU JSON
 * an earlier modifyData filled in.
 */
package ru.lorrevio.client.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.model.purchase.PurchaseToken;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.billing.controllers.BillingController;
import ru.lorrevio.client.v2.billing.flow.base.IPurchaseFlow;
import ru.lorrevio.client.v2.billing.flow.base.PurchaseFlowBaseImpl;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Purchase through Google Play: the server's purchase token is fetched, Play's purchase screen is
 * shown for the tariff's SKU, and the purchase Play returns is reported to the server and then
 * consumed. Before that, modifyData fills the tariffs with Play's prices.
 */
public class GooglePlayPurchaseFlow extends PurchaseFlowBaseImpl<PurchaseToken, Tariff, Purchase> {

    public static final String TAG = GooglePlayPurchaseFlow.class.getSimpleName();

    /**
     * Price results and consume results are moved onto the main thread through this handler before
     * they touch the flow.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on first use by getBillingClient and reused for every later call.
     */
    private BillingClientLifecycle billingClient;

    /**
     * Id of the latest price request; the results of older ones are dropped.
     */
    private String currentRequestId;

    /**
     * Set while Play's purchase screen is open, until Play reports its result.
     */
    private FlowDataCallback<Purchase> pendingPurchase;
    /**
     * SKU details of the product on Play's screen. onPurchaseResult matches purchases against it,
     * and finalizePurchase passes it on; it is not cleared when pendingPurchase is.
     */
    private SkuDetails pendingSkuDetails;

    public GooglePlayPurchaseFlow(@NonNull BillingController billingController) {
        super(billingController);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Lets the nested task end the flow with an error code through the base flow's errorStage.
     */
    static void reportError(GooglePlayPurchaseFlow flow, int errorCode) {
        flow.errorStage(errorCode);
    }

    static void onProductsLoaded(GooglePlayPurchaseFlow flow, String requestId, List<Tariff> tariffs, OnDataModified<List<Tariff>> listener) {
        // If modifyData ran again before this result arrived, currentRequestId was replaced, so
        // the older result is logged and discarded and its listener is never called.
        if (!requestId.equals(flow.currentRequestId)) {
            LogHelper.d(TAG, "Products of an outdated request are dropped");
            return;
        }
        flow.deliverProducts(tariffs, listener);
    }

    private void deliverProducts(List<Tariff> tariffs, OnDataModified<List<Tariff>> listener) {
        // Calls the base class's modifyData, not this class's override, so delivering the prices
        // does not start another Play query.
        super.modifyData(getPaymentType(), tariffs, listener);
    }

    @Override
    public String getPaymentType() {
        return "GooglePlay";
    }

    @Override
    public boolean isResultPending() {
        // True from showForm until onPurchaseResult takes the callback.
        return pendingPurchase != null;
    }

    private BillingClientLifecycle getBillingClient() {
        if (billingClient == null) {
            // Built with the application context. Setup errors and disconnections during an
            // operation both end the current stage with ERROR_CONNECT_TO_MARKET.
            billingClient = new BillingClientLifecycle(
                    BillingClientLifecycle.ReconnectionPolicy.STANDART,
                    MambaApplication.getContext(),
                    new BillingClientLifecycle.Callback() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List<? extends Purchase> purchases) {
                            onPurchaseResult(billingResult, purchases);
                        }

                        @Override
                        public void onBillingSetupError(@NonNull BillingClientLifecycle.BillingError error) {
                            LogHelper.d(TAG, "Market setup error: " + error);
                            errorStage(ERROR_CONNECT_TO_MARKET);
                        }

                        @Override
                        public void onDisconnectionDuringOperation() {
                            errorStage(ERROR_CONNECT_TO_MARKET);
                        }

                        // Reconnecting, disconnection and finished setup change no stage.
                        @Override
                        public void onBillingReconnecting() {
                        }

                        @Override
                        public void onBillingDisconnected() {
                        }

                        @Override
                        public void onBillingSetupFinished() {
                        }
                    },
                    Lifecycle.State.CREATED);
            // The connection is started once, right after creation; later calls reuse the client
            // without starting it again.
            billingClient.startConnection();
        }
        return billingClient;
    }

    /**
     * Asks Play for the prices of the tariffs' SKUs of the given product type ("inapp" or "subs");
     * the tariffs, sorted by coins and with Play's prices, go to done.
     */
    @Override
    public void modifyData(String productType, final List<Tariff> products, final OnDataModified<List<Tariff>> done) {
        // Each call gets a fresh id, so only the latest call's result is delivered.
        final String requestId = UUID.randomUUID().toString();
        currentRequestId = requestId;

        // SKUs keep the tariffs' order and are not deduplicated.
        List<String> skus = new ArrayList<>();
        for (Tariff tariff : products) {
            skus.add(tariff.getProductId());
        }
        // Any product type other than SUBS, including null, queries in-app products.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.SUBS.equals(productType) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP)
                .setSkusList(skus)
                .build();

        LogHelper.d(TAG, "Loading products from market: " + skus);
        getBillingClient().querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // A null list is treated as empty, so no tariff matches; a failing response code still
            // ends in an error inside the task.
            List<SkuDetails> details = skuDetailsList == null ? new ArrayList<SkuDetails>() : skuDetailsList;
            // The products list itself is passed, so the task's sorting and filling change the
            // caller's list.
            mainHandler.post(new ProductsLoadedTask(GooglePlayPurchaseFlow.this, billingResult, products, details, requestId, done));
        });
    }

    @Override
    public void prepare(ViewMediator viewMediator, String paymentType, Tariff product, Callbacks.ObjectCallback<PurchaseToken> dataCallback) {
        LogHelper.i(TAG, "Prepare: getting purchase token for " + product.getProductId());
        // The billing controller fetches the token and answers through dataCallback.
        getBillingController().getPurchaseToken(product, viewMediator, dataCallback);
    }

    @Override
    public void showForm(PurchaseToken token, Tariff product, FlowDataCallback<Purchase> done) {
        // launchBillingFlow needs an activity, which is taken from the mediator's view; without
        // one, the form stage fails.
        Activity activity = findHostActivity();
        if (activity == null) {
            LogHelper.writeHostActivityReferenceError(TAG);
            errorStage(ERROR_SHOW_PAYMENT_FORM);
            return;
        }
        if (TextUtils.isEmpty(product.getSkuJson())) {
            // The tariff got no price from Play, so Play can't sell it.
            LogHelper.d(TAG, "No market data for " + product.getProductId());
            errorStage(ERROR_SHOW_PAYMENT_FORM);
            return;
        }
        SkuDetails skuDetails;
        try {
            // The SKU JSON is Play's original JSON saved by ProductsLoadedTask and rebuilt into
            // SkuDetails here; invalid JSON ends the stage with ERROR_SHOW_PAYMENT_FORM.
            skuDetails = new SkuDetails(product.getSkuJson());
        } catch (JSONException e) {
            LogHelper.writeJsonError(TAG, e);
            errorStage(ERROR_SHOW_PAYMENT_FORM);
            return;
        }

        BillingFlowParams.Builder params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);
        // A null or empty token launches the purchase without a profile id.
        if (token != null && !TextUtils.isEmpty(token.getToken())) {
            // Ties the Play purchase to the server's purchase request.
            params.setObfuscatedProfileId(token.getToken());
        }

        // Stored before launching, because Play's answer arrives later through onPurchasesUpdated;
        // a second showForm before that answer replaces the first callback.
        pendingPurchase = done;
        pendingSkuDetails = skuDetails;
        getBillingClient().launchBillingFlow(activity, params.build());
        // The stage changes once launchBillingFlow returns, not when Play's screen closes.
        changeStage(STAGE_PAYMENT_FORM_SHOWED);
    }

    private void onPurchaseResult(BillingResult billingResult, List<? extends Purchase> purchases) {
        FlowDataCallback<Purchase> done = pendingPurchase;
        SkuDetails skuDetails = pendingSkuDetails;
        // A purchase update with no open screen, such as a repeated update after the first was
        // handled, is ignored.
        if (done == null) {
            return;
        }
        // Cleared before delivering, so isResultPending turns false and any repeated update is
        // dropped.
        pendingPurchase = null;

        // A null result counts as ERROR.
        int code = billingResult == null ? BillingClient.BillingResponseCode.ERROR : billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only a purchase holding the shown SKU is accepted, and the first match wins; an
                // OK response with no match falls through to the error below.
                if (purchase.getSkus().contains(skuDetails.getSku())) {
                    done.result(purchase);
                    return;
                }
            }
        }
        // A user cancel gets its own stage; every other outcome is an error.
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            changeStage(STAGE_CANCELED);
        } else {
            errorStage(ERROR_SHOW_PAYMENT_FORM);
        }
    }

    /**
     * Reports the purchase to the server, which credits it; Play's purchase is then consumed.
     */
    @Override
    public void finalizePurchase(final Tariff product, Purchase purchase, final FlowDataCallback<Tariff> done) {
        // Uses pendingSkuDetails from the last showForm, so this must follow the showForm of the
        // same purchase.
        new ConsumeSinglePurchaseUseCase(getBillingController()).execute(
                purchase,
                pendingSkuDetails,
                getBillingClient(),
                getMediator(),
                new ConsumeSinglePurchaseUseCase.Callback() {
                    @Override
                    public void onSuccess(@NonNull SkuDetails skuDetails) {
                        // Success is delivered on the main thread with the tariff that was passed
                        // in.
                        mainHandler.post(() -> done.result(product));
                    }

                    @Override
                    public void onUnconsumed(@NonNull SkuDetails skuDetails) {
                        // onUnconsumed and onError both end the flow with ERROR_FINALIZE_PAYMENT
                        // on the main thread.
                        mainHandler.post(() -> errorStage(ERROR_FINALIZE_PAYMENT));
                    }

                    @Override
                    public void onError(Throwable e) {
                        mainHandler.post(() -> errorStage(ERROR_FINALIZE_PAYMENT));
                    }
                });
    }

    private Activity findHostActivity() {
        Object view = getMediator().getView();
        // A fragment yields its activity, which is null when the fragment is detached; any other
        // view gives null and showForm fails.
        if (view instanceof BaseFragment) {
            return ((BaseFragment) view).getActivity();
        } else if (view instanceof BaseActivity) {
            return (Activity) view;
        }
        return null;
    }

    /**
     * Delivers the results of a market product query to the owning flow once they arrive.
     */
    static class ProductsLoadedTask
            implements Runnable {
        /**
         * Holds everything the main thread needs; tariffs is the same list modifyData received, so
         * the changes below reach the caller.
         */
        public final GooglePlayPurchaseFlow owner;
        public final BillingResult result;
        public final List<Tariff> tariffs;
        public final List<SkuDetails> skuDetailsList;
        public final String requestId;
        public final IPurchaseFlow.OnDataModified listener;

        public ProductsLoadedTask(GooglePlayPurchaseFlow flow, BillingResult result, List tariffs, List skuDetailsList, String requestId, IPurchaseFlow.OnDataModified listener) {
            owner = flow;
            this.result = result;
            this.tariffs = tariffs;
            this.skuDetailsList = skuDetailsList;
            this.requestId = requestId;
            this.listener = listener;
        }

        // Orders tariffs by ascending coin count
        public static int compareByCoins(Tariff tariff, Tariff other) {
            // Explicit comparisons, rather than a difference, keep the sign correct for any coin
            // values.
            if (tariff.getCoins() > other.getCoins()) {
                // E.g. 500 coins against 100 gives 1, so the 100-coin tariff sorts first.
                return 1;
            }
            if (tariff.getCoins() < other.getCoins()) {
                return -1;
            }
            return 0;
        }

        @Override
        public void run() {
            LogHelper.d(GooglePlayPurchaseFlow.getTag(), "Loading products from market finished with result: " + result.getResponseCode() + " " + result.getDebugMessage());
            // Any response code other than OK ends the flow with an error and leaves the tariffs
            // unchanged.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                LogHelper.d(GooglePlayPurchaseFlow.getTag(), "Problem with loading products from market");
                GooglePlayPurchaseFlow.reportError(owner, ERROR_PRICE_UPDATE);
                return;
            }
            // Sorts the caller's list in place. Collections.sort is stable, so tariffs with equal
            // coins keep their order.
            Collections.sort(tariffs, (o1, o2) -> compareByCoins(o1, o2));

            // Raw iterators over the raw-typed lists, hence the casts.
            Iterator tariffIterator = tariffs.iterator();
            while (tariffIterator.hasNext()) {
                Tariff tariff = (Tariff) tariffIterator.next();
                Iterator skuIterator = skuDetailsList.iterator();
                // Every SKU is checked against the tariff. A tariff with no match keeps its earlier
                // fields, and if several SKUs match, the last one wins.
                while (skuIterator.hasNext()) {
                    SkuDetails skuDetails = (SkuDetails) skuIterator.next();
                    // A SKU matches a tariff when the SKU string equals the tariff's product id.
                    if (skuDetails.getSku().equals(tariff.getProductId())) {
                        tariff.setType(skuDetails.getType());
                        tariff.setPrice(skuDetails.getPrice());
                        tariff.setCurrency(skuDetails.getPriceCurrencyCode());
                        // Micros are millionths of the currency unit, so a price of 1.99 is stored as
                        // "1990000".
                        tariff.setPriceMicros(String.valueOf(skuDetails.getPriceAmountMicros()));
                        // The original JSON is kept so that showForm can rebuild SkuDetails; a
                        // tariff without it cannot be bought.
                        tariff.setSkuJson(skuDetails.getOriginalJson());

                        LogHelper.i(GooglePlayPurchaseFlow.getTag(), "Google Market Sku: "+skuDetails.toString());
                    }
                }
            }
            // Unmatched tariffs are passed on as well, not filtered out.
            GooglePlayPurchaseFlow.onProductsLoaded(owner, requestId, tariffs, listener);
        }
    }
}
