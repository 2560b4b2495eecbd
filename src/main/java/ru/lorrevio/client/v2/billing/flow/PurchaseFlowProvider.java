/*
 * Hands out one purchase flow per payment type, building it on first request and caching it so
 * later requests for the same type get the same instance, all sharing one billing controller.
 * Eight web-based types map to a universal flow that keeps the type string, "GooglePlay" and
 * "PromoCode" get dedicated flows, and any other type yields null without being cached.
 */
package ru.lorrevio.client.v2.billing.flow;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.billing.GooglePlayPurchaseFlow;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.billing.controllers.BillingController;
import ru.lorrevio.client.v2.billing.flow.base.IPurchaseFlow;
import ru.lorrevio.client.v2.billing.flow.code.PromoCodePurchaseFlow;
import ru.lorrevio.client.v2.billing.flow.universal.UniversalPurchaseFlow;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;

public class PurchaseFlowProvider {
    public static final String TAG = PurchaseFlowProvider.class.getSimpleName();

    public BillingController billingController;

    /**
     * Keyed by the exact payment type string; this class adds entries only in getByPaymentType and
     * never removes them, so a flow and whatever it holds live as long as the provider.
     */
    public Map<String, IPurchaseFlow<Tariff>> flowsByType = new HashMap<>();

    public PurchaseFlowProvider(@NonNull BillingController billingController) {
        LogHelper.i(TAG, "Purchase flow provider created");
        this.billingController = billingController;
    }

    /**
     * Returns purchase flow instance by payment type, or null for an unknown type.
     */
    public IPurchaseFlow<Tariff> getByPaymentType(String paymentType) {
        IPurchaseFlow<Tariff> result;
        if (flowsByType.containsKey(paymentType)) {
            LogHelper.i(TAG, "Purchase flow exist and returned: by type " + paymentType);
            result = flowsByType.get(paymentType);
        } else {
            // paymentType must be non-null: the map lookup above tolerates null, but a switch on a
            // null String throws NullPointerException.
            switch (paymentType) {
                case "IAppPay":
                case "BankCards":
                case "UnionPay":
                case "QiwiWallet":
                case "Mobile":
                case "AliPay":
                case "PaymentWall":
                case "Boleto":
                    result = new UniversalPurchaseFlow(billingController, paymentType);
                    break;

                case "GooglePlay":
                    result = new GooglePlayPurchaseFlow(billingController);
                    break;

                case "PromoCode":
                    result = new PromoCodePurchaseFlow(billingController);
                    break;

                // An unrecognised type returns before the put below, so it is looked up and
                // rejected again on every call.
                default:
                    return null;
            }
            LogHelper.i(TAG, "Purchase flow created: by type " + paymentType);
            flowsByType.put(paymentType, result);
        }

        return result;
    }

}
