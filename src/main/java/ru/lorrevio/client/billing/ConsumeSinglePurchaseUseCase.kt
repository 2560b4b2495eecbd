/*
 * Sends one Play purchase to the server through BillingController with its price and currency, and
 * only after the server accepts it finishes the purchase on the Play client. Results come back
 * through Callback: onSuccess when the purchase is done, onUnconsumed when the server or Play
 * declines, and onError when the server call fails.
 */
package ru.lorrevio.client.billing

import androidx.annotation.WorkerThread
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import ru.lorrevio.client.v2.billing.controllers.BillingController
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo
import ru.lorrevio.client.v2.view.mediators.ViewMediator

class ConsumeSinglePurchaseUseCase(private val controller: BillingController) {
    interface Callback {
        @WorkerThread
        fun onSuccess(skuDetails: SkuDetails)

        @WorkerThread
        fun onUnconsumed(skuDetails: SkuDetails)

        @WorkerThread
        fun onError(e: Throwable?)
    }

    fun execute(
        purchase: Purchase,
        skuDetails: SkuDetails,
        billingClientLifecycle: BillingClientLifecycle,
        mediator: ViewMediator<*>,
        callback: Callback
    ) {
        releasePurchaseToServer(
            purchase = purchase,
            skuDetails = skuDetails,
            billingClientLifecycle = billingClientLifecycle,
            mediator = mediator,
            callback = callback
        )
    }

    private fun releasePurchaseToServer(
        purchase: Purchase,
        skuDetails: SkuDetails,
        billingClientLifecycle: BillingClientLifecycle,
        mediator: ViewMediator<*>,
        callback: Callback
    ) {

        // priceAmountMicros counts millionths of the currency unit, so 4990000 becomes 4.99f.
        val amountPurchased = skuDetails.priceAmountMicros.toFloat() / 1_000_000
        controller.purchase(
            purchase,
            skuDetails.priceCurrencyCode,
            amountPurchased,
            mediator,
            object : Callbacks.ServerPurchaseCallback {
                // ProcessErrorInfo is dropped; the callback only learns that the server step
                // failed, with a null Throwable.
                override fun onError(processErrorInfo: ProcessErrorInfo?) {
                    callback.onError(null)
                }

                // Play is contacted only after acceptance; a rejection or server error leaves the
                // purchase as it is on Play.
                override fun onPurchaseAcceptedByServer() {
                    consumePurchase(
                        purchase = purchase,
                        skuDetails = skuDetails,
                        billingClientLifecycle = billingClientLifecycle,
                        callback = callback
                    )
                }

                override fun onPurchaseRejectedByServer() {
                    callback.onUnconsumed(skuDetails)
                }
            })
    }

    private fun consumePurchase(
        purchase: Purchase,
        skuDetails: SkuDetails,
        billingClientLifecycle: BillingClientLifecycle,
        callback: Callback
    ) {
        // Subscriptions end here with onSuccess and no Play call.
        if (skuDetails.type == BillingClient.SkuType.SUBS) {
            callback.onSuccess(skuDetails)
            return
        }

        // Shared by consume and acknowledge: OK means success, and a null result or any code other
        // than OK and ITEM_NOT_OWNED counts as unconsumed.
        val handleResult: (BillingResult?) -> Unit = { billingResult ->
            when (billingResult?.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    callback.onSuccess(skuDetails)
                }
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                    // ignore
                }
                else -> {
                    callback.onUnconsumed(skuDetails)
                }
            }
        }

        when (skuDetails.type) {
            BillingClient.SkuType.INAPP -> {
                // Consuming by token removes the in-app item from the user's ownership so it can
                // be bought again.
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClientLifecycle.consumeAsync(consumeParams) { billingResult, _ ->
                    handleResult.invoke(billingResult)
                }
            }
            BillingClient.SkuType.SUBS -> {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                billingClientLifecycle.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    handleResult.invoke(billingResult)
                }
            }
            else -> {
                // Types other than INAPP and SUBS are reported as unconsumed without calling Play.
                callback.onUnconsumed(skuDetails)
            }
        }
    }

    companion object
}
