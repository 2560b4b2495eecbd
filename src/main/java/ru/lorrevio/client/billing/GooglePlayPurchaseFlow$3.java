package ru.lorrevio.client.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.billing.flow.base.IPurchaseFlow;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;

/**
 * Delivers the results of a market product query to the owning flow once they arrive.
 */
class GooglePlayPurchaseFlow$3
        implements Runnable {
    public final GooglePlayPurchaseFlow owner;
    public final BillingResult val$result;
    public final List<Tariff> val$tariffs;
    public final List<SkuDetails> val$skuDetailsList;
    public final String requestId;
    public final IPurchaseFlow.OnDataModified listener;

    public GooglePlayPurchaseFlow$3(GooglePlayPurchaseFlow flow, BillingResult result, List tariffs, List skuDetailsList, String requestId, IPurchaseFlow.OnDataModified listener) {
        owner = flow;
        val$result = result;
        val$tariffs = tariffs;
        val$skuDetailsList = skuDetailsList;
        this.requestId = requestId;
        this.listener = listener;
    }

    // Orders tariffs by ascending coin count
    public static int compareByCoins(Tariff tariff, Tariff other) {
        // Explicit comparisons, rather than a difference, keep the sign correct for any coin
        // values.
        if (tariff.getCoins() > other.getCoins()) {
            return 1;
        }
        if (tariff.getCoins() < other.getCoins()) {
            return -1;
        }
        return 0;
    }

    @Override
    public void run() {
        LogHelper.d(GooglePlayPurchaseFlow.getTag(), "Loading products from market finished with result: " + val$result.getResponseCode() + " " + val$result.getDebugMessage());
        // Response code 0 is the billing library's OK code. Any other code ends the flow with an
        // error and leaves the tariffs unchanged.
        if (val$result.getResponseCode() != 0) {
            LogHelper.d(GooglePlayPurchaseFlow.getTag(), "Problem with loading products from market");
            GooglePlayPurchaseFlow.reportError(owner, 2);
            return;
        }
        // Sorts the caller's list in place. Collections.sort is stable, so tariffs with equal
        // coins keep their order.
        Collections.sort(val$tariffs, (o1, o2) -> compareByCoins(o1, o2));

        Iterator tariffIterator = val$tariffs.iterator();
        while (tariffIterator.hasNext()) {
            Tariff tariff = (Tariff) tariffIterator.next();
            Iterator skuIterator = val$skuDetailsList.iterator();
            // Every SKU is checked against the tariff. A tariff with no match keeps its earlier
            // fields, and if several SKUs match, the last one wins.
            while (skuIterator.hasNext()) {
                SkuDetails skuDetails = (SkuDetails) skuIterator.next();
                if (skuDetails.getSku().equals(tariff.getProductId())) {
                    tariff.setType(skuDetails.getType());
                    tariff.setPrice(skuDetails.getPrice());
                    tariff.setCurrency(skuDetails.getPriceCurrencyCode());
                    // Micros are millionths of the currency unit, so a price of 1.99 is stored as
                    // "1990000".
                    tariff.setPriceMicros(String.valueOf(skuDetails.getPriceAmountMicros()));
                    tariff.setSkuJson(skuDetails.getOriginalJson());

                    LogHelper.i(GooglePlayPurchaseFlow.getTag(), "Google Market Sku: "+skuDetails.toString());
                }
            }
        }
        // Unmatched tariffs are passed on as well, not filtered out.
        GooglePlayPurchaseFlow.onProductsLoaded(owner, requestId, val$tariffs, listener);
    }
}
