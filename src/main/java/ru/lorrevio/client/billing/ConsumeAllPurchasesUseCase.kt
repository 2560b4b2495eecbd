/*
 * Hands every completed Google Play purchase still held on the device to
 * ConsumeSinglePurchaseUseCase, which reports it to the server through BillingController. execute
 * passes the work to a private single-thread executor. connect opens a BillingClientLifecycle, and
 * once setup finishes queryInventory walks in-app purchases and then subscriptions. It fetches
 * SkuDetails for the PURCHASED ones and processes them one at a time. Each stage continues through
 * a completion lambda, so a failed query or purchase skips ahead rather than aborting, and the
 * caller's callback fires once the chain ends or the connection fails.
 */
package ru.lorrevio.client.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.v2.billing.controllers.BillingController
import ru.lorrevio.client.v2.view.legacy.DummyMediator
import ru.lorrevio.client.v2.view.mediators.ViewMediator

class ConsumeAllPurchasesUseCase(private val billingController: BillingController) {

    /**
     * Calls to execute start their connections one after another, but because the work is
     * asynchronous a second run can begin before the first has finished.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Returns at once; callback runs at most once per call, after the whole pass or after a
     * connection failure.
     */
    fun execute(callback: () -> Unit) {
        executor.execute {
            connectOnce(callback)
        }
    }

    /**
     * Several Callback methods can end one run, for example a disconnect arriving after the query
     * chain already finished; the captured flag lets only the first of them reach
     * onConsumeFinished.
     */
    private fun connectOnce(onConsumeFinished: () -> Unit) {
        var onFinishHappened = false
        connect {
            if (!onFinishHappened) {
                onConsumeFinished()
            }
            onFinishHappened = true
        }
    }

    private fun connect(finished: () -> Unit) {
        // lateinit lets the anonymous Callback below refer to the client it is being passed to, so
        // onBillingSetupFinished can query through it and destroy it.
        lateinit var billingClientLifecycle: BillingClientLifecycle

        // Every error and disconnect callback below ends the run by calling finished, so no retry
        // happens in this class.
        billingClientLifecycle = BillingClientLifecycle(
            BillingClientLifecycle.ReconnectionPolicy.NO_RECONNECT,
            MambaApplication.getInstance().applicationContext, object : BillingClientLifecycle.Callback {
                override fun onBillingReconnecting() {}

                override fun onBillingSetupFinished() {
                    queryInventory(billingClientLifecycle) {
                        // onDestroy is called only on this path, after both purchase types are
                        // processed; the error callbacks call finished without it.
                        billingClientLifecycle.onDestroy()
                        finished()
                    }
                }

                override fun onBillingSetupError(billingError: BillingClientLifecycle.BillingError) {
                    finished()
                }

                override fun onBillingDisconnected() {
                    finished()
                }

                override fun onDisconnectionDuringOperation() {
                    finished()
                }

                // Purchase updates do not affect this run.
                override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<Purchase>?) {
                }
            },
        )
        // Starts the connection; the rest of the run is driven by the Callback above.
        billingClientLifecycle.onCreate()
    }

    private fun queryInventory(
        billingClientLifecycle: BillingClientLifecycle,
        completed: () -> Unit,
    ) {
        // Nested so subscriptions are queried only after the in-app chain has fully completed,
        // keeping one chain of operations on the client at a time.
        querySingleTypePurchases(BillingClient.SkuType.INAPP, billingClientLifecycle) {
            querySingleTypePurchases(BillingClient.SkuType.SUBS, billingClientLifecycle) {
                completed.invoke()
            }
        }
    }

    private fun querySingleTypePurchases(
        @BillingClient.SkuType skuType: String,
        billingClientLifecycle: BillingClientLifecycle,
        completed: () -> Unit,
    ) {
        billingClientLifecycle.queryPurchases(skuType, object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: MutableList<Purchase>) {
                // A non-OK code, an empty list or a list with no PURCHASED entries just completes
                // this type, so the next stage still runs.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (purchaseList.isEmpty()) {
                        completed.invoke()
                        return
                    }
                    // Only PURCHASED entries are handled; entries in any other state, such as
                    // PENDING, are left for a later run.
                    val purchases = purchaseList.filter {
                        it.purchaseState == Purchase.PurchaseState.PURCHASED
                    }
                    if (purchases.isEmpty()) {
                        completed.invoke()
                        return
                    } else {
                        querySkuDetailsForPurchases(skuType, purchases, billingClientLifecycle, completed)
                    }
                } else {
                    completed.invoke()
                }
            }
        })
    }

    private fun querySkuDetailsForPurchases(
        @BillingClient.SkuType skuType: String,
        purchaseList: List<Purchase>,
        billingClientLifecycle: BillingClientLifecycle,
        completed: () -> Unit,
    ) {
        // A purchase can carry several SKUs, so all are flattened into one request; a purchase
        // with skus [a] and another with [b, c] give [a, b, c].
        val sku = ArrayList<String>()
        purchaseList.forEach {
            sku.addAll(it.skus)
        }
        val params = SkuDetailsParams.newBuilder()
            .setType(skuType)
            .setSkusList(sku)
            .build()
        billingClientLifecycle.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // A null or empty details list means no purchase can be matched, so nothing is
                // sent on.
                if (skuDetailsList.isNullOrEmpty()) {
                    completed.invoke()
                } else {
                    // The Boolean passed back by consumeEach is not used here; completion alone
                    // moves the chain on.
                    consumeEach(purchaseList, skuDetailsList, billingClientLifecycle) {
                        completed.invoke()
                    }
                }
            } else {
                completed.invoke()
            }
        }
    }

    private fun consumeEach(
        purchaseList: List<Purchase>,
        skuDetailsList: List<SkuDetails>,
        billingClientLifecycle: BillingClientLifecycle,
        consumeFinished: (Boolean) -> Unit,
    ) {
        // Starts the iteration with a fresh flag, which is false, and a DummyMediator as the view
        // mediator that ConsumeSinglePurchaseUseCase requires.
        consumeNext(
            purchaseList.iterator(),
            skuDetailsList,
            Ref.BooleanRef(),
            billingClientLifecycle,
            DummyMediator(),
            consumeFinished,
        )
    }

    /**
     * Each step either skips synchronously to the next item or waits for
     * ConsumeSinglePurchaseUseCase to report back, and every outcome (success, unconsumed, error)
     * advances the same iterator. consumeFinished runs when the iterator is exhausted, receiving
     * whether any purchase was sent.
     */
    private fun consumeNext(
        purchaseIterator: Iterator<Purchase>,
        skuDetailsList: List<SkuDetails>,
        atLeastOneConsumed: Ref.BooleanRef,
        billingClientLifecycle: BillingClientLifecycle,
        mediator: ViewMediator<*>,
        consumeFinished: (Boolean) -> Unit,
    ) {
        if (!purchaseIterator.hasNext()) {
            consumeFinished.invoke(atLeastOneConsumed.element)
            return
        } else {
            val purchase = purchaseIterator.next()
            // The first details entry whose sku belongs to this purchase; its type and price stand
            // for the whole purchase.
            val skuDetails = skuDetailsList.firstOrNull {
                purchase.skus.contains(it.sku)
            }
            if (skuDetails == null) {
                consumeNext(
                    purchaseIterator,
                    skuDetailsList,
                    atLeastOneConsumed,
                    billingClientLifecycle,
                    mediator,
                    consumeFinished,
                )
                return
            }
            // && binds tighter than ||, so this reads INAPP or (SUBS and not acknowledged): in-app
            // purchases always go through, subscriptions only while unacknowledged, and any other
            // type is skipped; an acknowledged SUBS, for example, takes the skip branch.
            if (!(skuDetails.type == BillingClient.SkuType.INAPP ||
                        skuDetails.type == BillingClient.SkuType.SUBS && !purchase.isAcknowledged)
            ) {
                consumeNext(
                    purchaseIterator,
                    skuDetailsList,
                    atLeastOneConsumed,
                    billingClientLifecycle,
                    mediator,
                    consumeFinished,
                )
                return
            }
            // Set before the outcome is known, so it records that a purchase was attempted, not
            // that it succeeded.
            atLeastOneConsumed.element = true
            ConsumeSinglePurchaseUseCase(billingController).execute(
                purchase,
                skuDetails,
                billingClientLifecycle,
                mediator,
                object : ConsumeSinglePurchaseUseCase.Callback {
                    override fun onSuccess(skuDetails: SkuDetails) {
                        consumeNext(
                            purchaseIterator,
                            skuDetailsList,
                            atLeastOneConsumed,
                            billingClientLifecycle,
                            mediator,
                            consumeFinished,
                        )
                    }

                    override fun onUnconsumed(skuDetails: SkuDetails) {
                        consumeNext(
                            purchaseIterator,
                            skuDetailsList,
                            atLeastOneConsumed,
                            billingClientLifecycle,
                            mediator,
                            consumeFinished,
                        )
                    }

                    override fun onError(e: Throwable?) {
                        consumeNext(
                            purchaseIterator,
                            skuDetailsList,
                            atLeastOneConsumed,
                            billingClientLifecycle,
                            mediator,
                            consumeFinished,
                        )
                    }
                },
            )
        }
    }
}
