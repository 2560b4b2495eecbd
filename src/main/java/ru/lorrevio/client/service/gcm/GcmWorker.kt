/*
 * Turns a push message into app state and UI updates inside a WorkManager worker. createWork packs
 * the push extras into the request's input data. doWork first injects the two lateinit
 * dependencies, then rebuilds a Bundle from that data and hands it to processMessage.
 * processMessage drops messages whose recipient differs from the stored user ID, then routes by
 * subscription type: it stores unread counters in the settings, then either sends a local
 * broadcast to an open screen or shows a notification. A purchase status message updates the
 * balance or VIP flag through applyPurchase before broadcasting a payment update that carries the
 * text from getPurchaseMessage.
 */
package ru.lorrevio.client.service.gcm

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import javax.inject.Inject
import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.R
import ru.lorrevio.client.android.MambaActivityManager
import ru.lorrevio.client.android.notifications.NotificationController
import ru.lorrevio.client.gcm.SubscriptionType
import ru.lorrevio.client.model.push.PushPurchaseData
import ru.lorrevio.client.model.push.PushPurchaseServiceType
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.v2.injection.Injector
import ru.lorrevio.client.v2.view.chat.ChatActivity
import ru.lorrevio.client.v2.view.main.MainActivity
import ru.lorrevio.client.v2.view.showcase.ShowcaseActivity
import ru.lorrevio.client.v2.view.visitors.VisitorsActivity

class GcmWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    /**
     * Both injected fields are lateinit and are filled only by the inject call in doWork, so
     * calling processMessage or isShowcaseNotActive before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var mActivityManager: MambaActivityManager

    @Inject
    internal lateinit var mNotificationController: NotificationController

    companion object {

        // Constants
        @JvmField
        val logTag = GcmWorker::class.java.simpleName

        @JvmStatic
        fun createWork(extras: Bundle): OneTimeWorkRequest {
            // Every key is copied through getString, so a non-String value in the Bundle is stored
            // as null rather than converted; doWork later reads every entry back as a string.
            val dBulder = Data.Builder()
            for (key in extras.keySet()) {
                dBulder.putString(key, extras.getString(key))
            }
            val builder = OneTimeWorkRequest.Builder(GcmWorker::class.java)
            return builder.setInputData(dBulder.build()).build()
        }
    }

    /**
     * Builds the success text for a purchase; it returns an empty string when the service is null.
     */
    fun getPurchaseMessage(purchaseData: PushPurchaseData): String {
        var msg = ""
        val resources = applicationContext.resources
        when (purchaseData.service) {
            PushPurchaseServiceType.SERVICE_COINS -> {
                val floatAmount = purchaseData.amount
                val intAmount = floatAmount.toInt()
                // Only the first decimal digit counts. For 2.5 the integer part is 2 and decAmount
                // is round(0.5*10)=5, so the fractional plural is used with quantity 5 and shows
                // 2.5. For 3.0, or for 2.04 where round(0.4)=0, the whole-coin plural is used with
                // 3 or 2.
                val decAmount = Math.round((floatAmount - intAmount) * 10).toInt()
                var coinsQuantityMessage = if (decAmount == 0) {
                    resources.getQuantityString(R.plurals.plurals_get_coins, intAmount, intAmount)
                } else {
                    resources.getQuantityString(R.plurals.plurals_get_double_coins, decAmount, floatAmount)
                }
                msg = resources.getString(R.string.payment_coins_success, coinsQuantityMessage)
            }
            PushPurchaseServiceType.SERVICE_VIP -> {
                msg = resources.getString(R.string.payment_vip_subscribe_success)
            }
            null -> {}
        }

        return msg
    }

    /**
     * Check after receiving push notification if it is intended for current user
     *
     * @param extras extras from GCM intent
     * @return true if recipient id is equal to current user id
     */
    fun isForCurrentUser(extras: Bundle): Boolean {
        // If recipientId is missing or not numeric, pushId stays 0, so the message is accepted
        // only when the stored user ID is also 0.
        val userId = MambaApplication.getSettings().getUserID()
        var pushId = 0
        try {
            val pushIdString = extras.getString("recipientId", "")
            pushId = Integer.parseInt(pushIdString)
        } catch (ex: NumberFormatException) {
            LogHelper.e(logTag, ex)
        }

        return userId == pushId
    }

    /**
     * Returns failure only for a message addressed to another user; every other path returns
     * success, including purchase messages with no data.
     */
    fun processMessage(extras: Bundle): Result {
        if (!isForCurrentUser(extras)) {
            LogHelper.w(logTag, "GCM message is not for current user! Message: $extras")
            return Result.failure()
        }
        val subscriptionString = extras.getString("type")
        val subscription = SubscriptionType.getSubscriptionTypeByString(subscriptionString)
        LogHelper.d(logTag, "Subscription code: ${subscription.code}")
        var updateCounter = 0
        try {
            // A missing unreadCount becomes an empty string, which fails to parse and leaves the
            // counter at 0; that 0 is still written to the settings below.
            updateCounter = extras.getString("unreadCount", "").toInt()
        } catch (ex: NumberFormatException) {
            LogHelper.e(logTag, ex)
        }

        if (updateCounter == 0) {
            LogHelper.d(logTag, "There is no update numbers for main left menu, because unread message count = 0")
        }
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        when (subscription) {
            // The chat screen takes precedence over the main screen. A notification is shown only
            // when neither is active, so an open screen receives the extras as a broadcast
            // instead.
            SubscriptionType.SUBSCRIPTION_MESSAGES, SubscriptionType.SUBSCRIPTION_GIFTS, SubscriptionType.SUBSCRIPTION_WINKS -> {
                MambaApplication.getSettings().setNewMessagesCount(updateCounter)
                if (mActivityManager.isActivityActive(ChatActivity::class.java.name)) {
                    LogHelper.d(logTag, "ChatActivity is active - sending broadcast")
                    val reloadIntent = Intent("api.method.chat.update.action").putExtras(extras)
                    localBroadcastManager.sendBroadcast(reloadIntent)
                } else if (mActivityManager.isActivityActive(MainActivity::class.java.name)) {
                    LogHelper.d(logTag, "ContactsActivity is active - sending broadcast")
                    val reloadIntent = Intent("messages.update.new.messages").putExtras(extras)
                    localBroadcastManager.sendBroadcast(reloadIntent)
                } else {
                    mNotificationController.showPushNotification(applicationContext, extras, subscription.value)
                }
            }
            SubscriptionType.SUBSCRIPTION_VISITORS, SubscriptionType.SUBSCRIPTION_FAVORITE -> {
                LogHelper.d(logTag, "Notification about visitor was gotten")
                MambaApplication.getSettings().setNewVisitorsCount(updateCounter)
                // Only VisitorsActivity is checked here. If it is not active, the notification
                // path is taken even when another screen is open.
                if (mActivityManager.isActivityActive(VisitorsActivity::class.java.name)) {
                    LogHelper.d(logTag, "VisitorsActivity or VivacityActivity is active - sending broadcast")
                    val reloadIntent = Intent("api.method.visitor.update.action").putExtras(extras)
                    localBroadcastManager.sendBroadcast(reloadIntent)
                } else {
                    mNotificationController.showPushNotification(applicationContext, extras, subscription.value)
                }
            }
            SubscriptionType.SUBSCRIPTION_NOTIFICATIONS, SubscriptionType.SUBSCRIPTION_CONTACT_LIMIT_RESTORED -> {
                LogHelper.d(logTag, "Common notification was gotten")
                val currentUser = MambaApplication.getSettings()
                currentUser.setNewNotificationsCount(updateCounter)
                mNotificationController.showPushNotification(applicationContext, extras, subscription.value)
            }
            SubscriptionType.SUBSCRIPTION_CAMPAIGN -> {
                LogHelper.d(logTag, "Notification about campaign was gotten")
                mNotificationController.showPushNotification(applicationContext, extras, subscription.value)
            }
            SubscriptionType.SUBSCRIPTION_SERVICE_DELIVERY_STATUS -> {
                LogHelper.d(logTag, "Notification about purchases was gotten")
                val jsonData = extras.getString("data")
                // Empty or missing purchase data ends the work as success without changing the
                // balance or sending the payment broadcast.
                if (TextUtils.isEmpty(jsonData)) {
                    return Result.success()
                }
                val purchaseData = PushPurchaseData(jsonData)

                // The settings are updated and committed before the broadcast is sent. Moving this
                // call below sendBroadcast would send the update ahead of the stored values.
                applyPurchase(purchaseData)
                val updatePaymentServiceIntent = Intent("api.method.payment.update.action")
                // The message flag is true only while ShowcaseActivity is not active.
                updatePaymentServiceIntent.putExtra("show_message", isShowcaseNotActive)
                updatePaymentServiceIntent.putExtra("message", getPurchaseMessage(purchaseData))
                updatePaymentServiceIntent.putExtra("payment_service", purchaseData.service.serviceType)
                localBroadcastManager.sendBroadcast(updatePaymentServiceIntent)
            }
            else -> mNotificationController.showPushNotification(applicationContext, extras, subscription.value)
        }

        return Result.success()
    }

    override fun doWork(): Result {
        // Must run first because processMessage and isShowcaseNotActive use the injected fields.
        Injector.getAppComponent().inject(this)

        val extras = Bundle()
        val sB = StringBuilder()
        sB.append("Current extras were gotten with GCM intent:")

        // Rebuilds the extras as string entries and logs each key and value on its own line before
        // processing.
        for (key in inputData.keyValueMap.keys) {
            val value = inputData.getString(key)
            val msg = String.format("\n%s = %s", key, value)
            sB.append(msg)
            extras.putString(key, value)
        }
        LogHelper.d(logTag, sB.toString())

        return processMessage(extras)
    }

    /**
     * Apply changes based on purchases push data
     */
    fun applyPurchase(purchaseData: PushPurchaseData) {
        // The enum constants are compared by identity. Services other than coins and VIP change
        // nothing, but commitUpdates still runs.
        if (purchaseData.service === PushPurchaseServiceType.SERVICE_COINS) {
            val userBalance = MambaApplication.getSettings().getUserBalance()
            // The amount is converted to Float and added to the stored balance; a negative amount
            // lowers it.
            MambaApplication.getSettings().setUserBalance(userBalance + purchaseData.amount.toFloat())
        } else if (purchaseData.service === PushPurchaseServiceType.SERVICE_VIP) {
            // The VIP flag is only ever set to true here, and only for a positive amount; nothing
            // in this method clears it.
            if (purchaseData.amount > 0.0) {
                MambaApplication.getSettings().setUserIsVIP(true)
            }
        }
        MambaApplication.getSettings().commitUpdates()
    }

    /**
     * @return true if showcase activity is not active
     */
    val isShowcaseNotActive: Boolean
        get() = !mActivityManager.isActivityActive(ShowcaseActivity::class.java.name)
}
