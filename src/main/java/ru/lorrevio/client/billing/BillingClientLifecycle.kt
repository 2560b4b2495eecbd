/*
 * Wraps a Play Billing client so callers can issue billing operations without tracking its
 * connection state. startConnection builds a Reconnector and a client, and the client reports back
 * through stateListener. On setup, stateListener either runs the queued operations or reports an
 * error; on disconnect, it rebuilds the client while retries remain. Every public operation goes
 * through runWhenConnected, which runs it now, queues it while the client is connecting, or
 * reports onDisconnectionDuringOperation. Purchase results of any response code are logged and
 * then forwarded to Callback.
 */
package ru.lorrevio.client.billing

import android.app.Activity
import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

import ru.lorrevio.client.util.LogHelper

/**
 *
 * Фасад для [BillingClient].
 * Управляет его жизненным циклом и перенаправляет его коллбэки в [Callback].
 *
 * Реализует [LifecycleObserver] и обрабатывает события жизненного цикла, соответствующие [observeLifecycleState].
 * Либо необходимо самостоятельно вызывать соответствующие методы:
 * [onCreate], [onDestroy], [onStart], [onStop]
 *
 * Операции выполняются сразу, если клиент готов ([BillingClient.isReady]), откладываются до завершения
 * подключения, если клиент подключается, иначе вызывается [Callback.onDisconnectionDuringOperation].
 *
 * Настроить коллбэки можно с помощью [Callback].
 *
 * Для использования нужно вызвать [startConnection], метод создания клиента
 *
 * @param reconnectionPolicy стратегия переподключения
 * @param context контекст для создания [BillingClient]
 * @param callback коллбэки для [BillingClient]
 * @param observeLifecycleState состояние на котором мы обрабатываем жизненный цикл через обсервинг [LifecycleObserver]
 */
class BillingClientLifecycle(
    val reconnectionPolicy: ReconnectionPolicy,
    val context: Context,
    val callback: Callback,
    val observeLifecycleState: Lifecycle.State = Lifecycle.State.CREATED
) :
    LifecycleObserver {

    companion object {
        private const val TAG = "BillingClientLifecycle"
    }

    /**
     * Only onPurchasesUpdated must be implemented; the other hooks default to doing nothing.
     */
    interface Callback {
        fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<Purchase>?)
        fun onDisconnectionDuringOperation() {}
        fun onBillingReconnecting() {}
        fun onBillingDisconnected() {}
        fun onBillingSetupError(error: BillingError) {}
        fun onBillingSetupFinished() {}
    }

    /**
     * Passed to onBillingSetupError: BILLING_UNAVAILABLE maps to GOOGLE_UNAUTHORIZED, and every
     * other non-OK setup code maps to UNKNOWN.
     */
    enum class BillingError {
        GOOGLE_UNAUTHORIZED, UNKNOWN
    }

    /**
     * Chooses the retry budget that Reconnector starts with.
     */
    enum class ReconnectionPolicy {
        NO_RECONNECT,
        STANDART
    }

    /**
     * Assigned in startConnection before the first client is created, so it is set by the time
     * stateListener can report a disconnect.
     */
    private lateinit var reconnector: Reconnector
    /**
     * Null before startConnection and after the matching stop or destroy handler; readable from
     * outside, but replaced only inside this class.
     */
    var billingClient: BillingClient? = null
        private set

    /**
     * Passed to every client built in createBillingClient, so purchase updates from a rebuilt
     * client reach the same callback.
     */
    private val purchasesUpdatedListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    LogHelper.d(TAG, "purchasesUpdateListener: OK")
                }
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                    LogHelper.e(TAG, "purchasesUpdateListener: BILLING_UNAVAILABLE $billingResult")
                }
                BillingClient.BillingResponseCode.ERROR -> {
                    LogHelper.e(TAG, "purchasesUpdateListener: ERROR $billingResult")
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    LogHelper.e(TAG, "purchasesUpdateListener: ITEM_ALREADY_OWNED $billingResult")
                }
                else -> {
                    LogHelper.d(TAG, "purchasesUpdateListener error with result: ${billingResult.responseCode} ${billingResult.debugMessage}")
                }
            }
            // Forwarded for every response code, including errors; the when above only chooses the
            // log level and text.
            callback.onPurchasesUpdated(billingResult, purchases)
        }

    /**
     * Operations requested while the client was CONNECTING; drained or dropped by
     * onBillingSetupFinished.
     */
    private val pendingActions = mutableListOf<(BillingClient) -> Unit>()

    private val stateListener = object : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            LogHelper.d(TAG, "onBillingServiceDisconnected")
            // Each disconnect spends one retry, and a retry builds a fresh client rather than
            // reconnecting the old one.
            if (reconnector.canRetry()) {
                createBillingClient()
                callback.onBillingReconnecting()
            } else {
                callback.onBillingDisconnected()
            }
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                LogHelper.d(TAG, "onBillingSetupFinished success")
                callback.onBillingSetupFinished()
                // The current client is read once; if it is null by now, every queued action is
                // skipped without any callback.
                val billingClient = this@BillingClientLifecycle.billingClient
                pendingActions.forEach {
                    billingClient?.let { client -> it.invoke(client) }
                }
            } else {
                val error = when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> BillingError.GOOGLE_UNAUTHORIZED
                    else -> BillingError.UNKNOWN
                }
                LogHelper.d(TAG, "onBillingSetupFinished error ${billingResult.responseCode}")
                callback.onBillingSetupError(error)
            }
            // Cleared on both outcomes, so after a failed setup the queued operations are dropped
            // and their listeners are never called.
            pendingActions.clear()
        }
    }

    /**
     * As with every operation wrapper here, the listener is invoked only if the operation actually
     * runs; when onDisconnectionDuringOperation is reported instead, the listener never hears
     * back.
     */
    fun acknowledgePurchase(
        params: AcknowledgePurchaseParams,
        listener: AcknowledgePurchaseResponseListener
    ) {
        LogHelper.d(TAG, "acknowledgePurchase")
        runWhenConnected { client ->
            client.acknowledgePurchase(params, listener)
        }
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        LogHelper.d(TAG, "consumeAsync")
        runWhenConnected { client ->
            client.consumeAsync(params, listener)
        }
    }

    /**
     * Picks one of four outcomes from the current client. If the client is null, it reports
     * onDisconnectionDuringOperation. If the client is ready, it runs the action at once. If the
     * client is CONNECTING, it queues the action until setup finishes. In any other state, it
     * reports onDisconnectionDuringOperation. For example, an operation called while a freshly
     * built client is still connecting waits in pendingActions.
     */
    private fun runWhenConnected(onConnectedListener: ((billingClient: BillingClient) -> Unit)) {
        val billingClient = this@BillingClientLifecycle.billingClient
        when {
            billingClient == null -> {
                LogHelper.d(TAG, "onDisconnectionDuringOperation cause client is null")
                callback.onDisconnectionDuringOperation()
            }
            billingClient.isReady -> {
                onConnectedListener.invoke(billingClient)
            }
            billingClient.connectionState == BillingClient.ConnectionState.CONNECTING -> {
                pendingActions.add(onConnectedListener)
            }
            else -> {
                LogHelper.d(TAG, "onDisconnectionDuringOperation cause client is not ready")
                callback.onDisconnectionDuringOperation()
            }
        }
    }

    /**
     * Вызов для запуска создания клиента.
     */
    fun startConnection() {
        // A new Reconnector on every call restores the full retry budget, so each start begins
        // with fresh retries.
        this.reconnector = Reconnector(reconnectionPolicy)
        createBillingClient()
    }

    private fun createBillingClient() {
        // Ends the previous client's connection before replacing it, so a rebuilt client does not
        // leave the old one connected.
        billingClient?.endConnection()
        billingClient = BillingClient
            .newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        billingClient?.startConnection(stateListener)
    }

    /**
     * The activity is captured in the action, so a queued billing flow launches with that same
     * activity once setup succeeds.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        LogHelper.d(TAG, "launchBillingFlow")
        runWhenConnected { client ->
            client.launchBillingFlow(activity, params)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        LogHelper.d(TAG, "onCreate")
        // Each lifecycle handler acts only when observeLifecycleState names its pair: CREATED uses
        // onCreate and onDestroy, and STARTED uses onStart and onStop. Any other state makes all
        // four handlers return after logging, even when called directly.
        if (observeLifecycleState != Lifecycle.State.CREATED) return
        startConnection()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        LogHelper.d(TAG, "onDestroy")
        if (observeLifecycleState != Lifecycle.State.CREATED) return
        // Dropping the client makes later operations report onDisconnectionDuringOperation instead
        // of queuing.
        billingClient?.endConnection()
        billingClient = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        LogHelper.d(TAG, "onStart")
        // With STARTED, every ON_START builds a new client and resets retries, and every ON_STOP
        // ends it.
        if (observeLifecycleState != Lifecycle.State.STARTED) return
        startConnection()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        LogHelper.d(TAG, "onStop")
        if (observeLifecycleState != Lifecycle.State.STARTED) return
        billingClient?.endConnection()
        billingClient = null
    }

    fun queryPurchaseHistoryAsync(
        @BillingClient.SkuType skuType: String,
        listener: PurchaseHistoryResponseListener
    ) {
        LogHelper.d(TAG, "queryPurchaseHistoryAsync")
        runWhenConnected { client ->
            client.queryPurchaseHistoryAsync(skuType, listener)
        }
    }

    /**
     * Calls the asynchronous query; results arrive only through the listener.
     */
    fun queryPurchases(@BillingClient.SkuType skuType: String, listener: PurchasesResponseListener) {
        LogHelper.d(TAG, "queryPurchases")
        runWhenConnected { client ->
            client.queryPurchasesAsync(skuType, listener)
        }
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        LogHelper.d(TAG, "querySkuDetailsAsync")
        runWhenConnected { client ->
            client.querySkuDetailsAsync(params, listener)
        }
    }

    /**
     * True - есть соединение с сервером.
     */
    fun isReady(): Boolean = billingClient?.isReady ?: false

    /**
     * Counts reconnect attempts down from the budget set by the policy.
     */
    private class Reconnector(reconnectionPolicy: ReconnectionPolicy) {
        /**
         * canRetry decrements before comparing. With STANDART, the count starts at 5 and returns
         * true at 4, 3, 2 and 1, then false at 0: that gives four rebuilds per startConnection.
         * NO_RECONNECT goes from 0 to -1 and never retries. Once canRetry returns false, it stays
         * false, because the count only falls.
         */
        private var retriesLeft = when (reconnectionPolicy) {
            ReconnectionPolicy.NO_RECONNECT -> 0
            ReconnectionPolicy.STANDART -> 5
        }

        /**
         * True - делаем retry.
         */
        fun canRetry() = --retriesLeft > 0
    }
}
