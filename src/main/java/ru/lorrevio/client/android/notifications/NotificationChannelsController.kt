/*
 * Keeps the system notification channels on Android O and later in step with the server's push
 * subscriptions. Fixed channels for photo upload, reminders and other pushes are created on
 * request. updateNotificationSubscriptions fetches the settings; updateSystemNotificationChannels
 * then deletes unwanted channels, creates the fixed and per-subscription ones, and
 * syncSubscriptionsWithChannels saves any mismatch between channel importance and subscription
 * state back to the server. Per-subscription channel ids embed the subscription id and the current
 * user id. Below O, the public methods return early, or give a fixed id for channel lookup.
 */
package ru.lorrevio.client.android.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.res.Resources
import android.os.Build
import androidx.annotation.RequiresApi
import javax.inject.Inject
import javax.inject.Singleton
import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.R
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo
import ru.lorrevio.client.v2.network.api.data.notification.subscriptions.INotificationSubscription
import ru.lorrevio.client.v2.network.api.data.notification.subscriptions.INotificationSubscriptionGroups
import ru.lorrevio.client.v2.view.mediators.ViewMediator
import ru.lorrevio.client.v2.view.settings.notifications.subscriptions.NotificationSubscriptionsController

@Singleton
class NotificationChannelsController @Inject constructor(
        resources: Resources,
        private val notificationManager: NotificationManager,
        private val notificationSubscriptionsController: NotificationSubscriptionsController) {

    val uploadPhotoChannelId = "mamba_upload_photo_channel"
    val reminderChannelId = "mamba_reminder_channel"
    val otherChannelId = "mamba_other_channel"

    /**
     * Fixed channels have empty descriptions and use the default enabled flag, so they get default
     * importance.
     */
    private val uploadPhotoChannel: ChannelInfo = ChannelInfo(uploadPhotoChannelId,
            resources.getString(R.string.notification_channel_upload_photo_name),
            ""
    )
    private val reminderChannel: ChannelInfo = ChannelInfo(reminderChannelId,
            resources.getString(R.string.notification_channel_reminder_name),
            ""
    )
    private val otherChannel: ChannelInfo = ChannelInfo(otherChannelId,
            resources.getString(R.string.notification_channel_other_name),
            ""
    )

    /**
     * The reminder channel is not in this list, so clearNonDefaultChannels and
     * updateSystemNotificationChannels delete it; only initReminderChannel creates it.
     */
    private val defaultChannels = listOf(uploadPhotoChannel, otherChannel)
    private val LOG_TAG: String = NotificationChannelsController::class.java.simpleName

    fun clearNonDefaultChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        logMessage("ClearNonDefaultChannels")
        val channels = notificationManager.notificationChannels
        for(channel in channels) {
            // Only the upload-photo and other channels survive; every subscription channel and the
            // reminder channel are removed.
            if (defaultChannels.none { it.id == channel.id }) {
                notificationManager.deleteNotificationChannel(channel.id)
            }
        }
    }

    /**
     * Returns the per-subscription channel only if it already exists on the device, otherwise the
     * other channel; e.g. subscription 42 for user 7 looks for mamba_subscription_42_7.
     */
    fun getChannelIdForPushBySubscriptionId(subscriptionId: Long): String {
        logMessage("GetChannelIdForPushBySubscriptionId for subscriptionId = $subscriptionId")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val expectedChannelId = buildSubscriptionChannelId(subscriptionId)
            val pushChannels = notificationManager.notificationChannels
            val targetChannel = pushChannels.firstOrNull { it.id == expectedChannelId }
            return targetChannel?.id ?: otherChannel.id
        } else {
            // Before O the compat builder has no channels to resolve, so a fixed id is returned.
            return "mamba"
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(channelInfo: ChannelInfo) {
        logMessage("Push channel info")
        // A disabled subscription still gets a channel, but with IMPORTANCE_NONE, which
        // syncSubscriptionsWithChannels later reads as unsubscribed.
        val importance = if (channelInfo.enabled) {
            NotificationManager.IMPORTANCE_DEFAULT
        } else {
            NotificationManager.IMPORTANCE_NONE
        }
        val channel = NotificationChannel(channelInfo.id, channelInfo.name, importance)
        channel.description = channelInfo.description
        notificationManager.createNotificationChannel(channel)
    }

    fun initDefaultChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        logMessage("InitDefaultChannels")
        for (channelInfo in defaultChannels) {
            createChannel(channelInfo)
        }
    }

    fun initReminderChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        createChannel(reminderChannel)
    }

    /**
     * Saves only the subscriptions whose state differs from the system's channel state, flipping
     * their isSubscribed in place before the save.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun syncSubscriptionsWithChannels(subscriptions: List<INotificationSubscription>) {
        val resultList: MutableList<INotificationSubscription> = ArrayList()

        //Если уведомления в настройках включены, то сравниваем состояние подписки и канала
        if (!notificationManager.areNotificationsEnabled()) {
            logMessage("SyncSubscriptionsWithChannels. Notification disabled.")
            // With notifications off for the whole app, every subscription is marked unsubscribed
            // and all of them are saved, whether or not they changed.
            subscriptions.forEach { it.isSubscribed = false }
            resultList.addAll(subscriptions)
        } else {
            logMessage("SyncSubscriptionsWithChannels. NotificationsEnabled.")
            for (channel in notificationManager.notificationChannels) {
                // A subscription is picked when it maps to this channel and its flag disagrees
                // with the channel's importance; e.g. isSubscribed true with IMPORTANCE_NONE is
                // flipped to false.
                val changedSubscriptions: List<INotificationSubscription> = subscriptions.filter {
                    val isCorrectSubscription: Boolean = channel.id == getChannelIdForSubscription(it)
                    val subscriptionChanged: Boolean =
                            it.isSubscribed != (channel.importance != NotificationManager.IMPORTANCE_NONE)
                    subscriptionChanged && isCorrectSubscription
                }
                //У канала не должно быть больше одной подписки
                changedSubscriptions.any {
                    it.isSubscribed = !it.isSubscribed
                    return@any resultList.add(it)
                }
            }
        }
        // Nothing is sent to the server when no subscription changed; the save's outcome is only
        // logged.
        if (resultList.isNotEmpty()) {
            logMessage("SyncSubscriptionsWithChannels. Save changed subscriptions: ${logNotificationSubscriptions(resultList)}")
            notificationSubscriptionsController.saveNotificationSettings(resultList, createUpdateSubscriptionsCallback())
        }
    }

    /**
     * Maps each subscription to a channel with its name, its description or an empty string when
     * that is null, and its subscribed flag as enabled.
     */
    private fun buildChannelInfos(subscriptions: List<INotificationSubscription>): List<ChannelInfo> {
        val channelInfos: MutableList<ChannelInfo> = ArrayList(subscriptions.size)
        for (subscription in subscriptions) {
            val channelId = getChannelIdForSubscription(subscription)
            val channelName = subscription.name
            val channelDescription = subscription.description ?: ""
            val isChannelEnabled = subscription.isSubscribed
            val channelInfo = ChannelInfo(channelId, channelName, channelDescription, isChannelEnabled)
            channelInfos.add(channelInfo)
        }
        return channelInfos
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun updateSystemNotificationChannels(subscriptions: List<INotificationSubscription>) {
        logMessage("UpdateSystemNotificationChannels for ${subscriptions.size} subscriptions")
        // The wanted set is the fixed default channels plus one channel per subscription.
        val actualChannelInfo: MutableList<ChannelInfo> = defaultChannels.toMutableList()
        actualChannelInfo.addAll(buildChannelInfos(subscriptions))
        val channels = notificationManager.notificationChannels
        logMessage("UpdateSystemNotificationChannels. \nNew channels:     ${logChannelsInfo(actualChannelInfo)}\nExisted channels: ${logNotificationChannels(channels)}")
        for (channel in channels) {
            // isActual is true when the existing channel is not in the wanted set, and those
            // channels are deleted.
            val isActual = actualChannelInfo.none { it.id == channel.id }
            if (isActual) {
                logMessage("UpdateSystemNotificationChannels. Remove channel id=${channel.id}")
                notificationManager.deleteNotificationChannel(channel.id)
            }
        }
        // Every wanted channel is created after the deletions; for an id that already exists, the
        // system updates that channel instead of adding a second one.
        for (channelInfo in actualChannelInfo) {
            createChannel(channelInfo)
        }
        // Sync runs last so it reads the channels just created, along with any importance the user
        // has set for them.
        syncSubscriptionsWithChannels(subscriptions)
    }

    /**
     * Below O the callback is never invoked.
     */
    fun updateNotificationSubscriptions(mediator: ViewMediator<*>, callback: Callbacks.ApiSuccessCallback?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        logMessage("UpdateNotificationSubscriptions")
        notificationSubscriptionsController.getNotificationSettings(mediator, createGetSubscriptionsCallback(callback))
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createGetSubscriptionsCallback(callback: Callbacks.ApiSuccessCallback?): Callbacks.ObjectCallback<INotificationSubscriptionGroups?> {
        return object : Callbacks.ObjectCallback<INotificationSubscriptionGroups?> {
            override fun onObjectReceived(subscriptionGroups: INotificationSubscriptionGroups?) {
                logMessage("GetSubscriptionsCallback. OnObjectReceived")
                // A null result is reported as an error with no error info. Otherwise only the
                // push group drives the channels, and onSuccess fires after the channels are
                // rebuilt and the sync save has been started.
                if (subscriptionGroups != null) {
                    updateSystemNotificationChannels(subscriptionGroups.pushGroup)
                    callback?.onSuccess()
                } else {
                    callback?.onError(null)
                }
            }

            override fun onError(errorInfo: ProcessErrorInfo?) {
                logMessage("GetSubscriptionsCallback. OnError")
                callback?.onError(errorInfo)
            }
        }
    }

    /**
     * Both outcomes of the save are only logged, and nothing is retried or reported to callers.
     */
    private fun createUpdateSubscriptionsCallback(): Callbacks.ApiCallback {
        return object : Callbacks.ApiCallback {
            override fun onError(errorInfo: ProcessErrorInfo?) {
                logMessage("UpdateSubscriptionsCallback. OnError")
            }

            override fun onSuccess(message: String?) {
                logMessage("UpdateSubscriptionsCallback. OnSuccess")
            }
        }
    }

    private fun getChannelIdForSubscription(subscription: INotificationSubscription) : String {
        return buildSubscriptionChannelId(subscription.id)
    }

    /**
     * Ties the channel id to the current user, so channels built for another user id stop matching
     * and are deleted on the next update.
     */
    private fun buildSubscriptionChannelId(subscriptionId: Long): String {
        return "mamba_subscription_${subscriptionId}_${MambaApplication.getSettings().userID}"
    }

    private fun logMessage(message: String) {
        LogHelper.d(LOG_TAG, message)
    }

    /**
     * Each log helper puts one element per line inside brackets, rendered with its toString.
     */
    fun logChannelsInfo(channels: List<ChannelInfo>): String {
        return channels.joinToString("\n", "\n[\n", "\n]") { "\t" + it }
    }

    fun logNotificationChannels(channels: List<NotificationChannel>): String {
        return channels.joinToString("\n", "\n[\n", "\n]") { "\t" + it }
    }

    fun logNotificationSubscriptions(subscriptions: List<INotificationSubscription>): String {
        return subscriptions.joinToString("\n", "\n[\n", "\n]") { "\t" + it }
    }

    /**
     * Describes one channel to create; equality and hash cover all four fields, and the enabled
     * flag decides the importance.
     */
    class ChannelInfo(val id: String,
                      val name: String,
                      val description: String,
                      val enabled: Boolean = true) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ChannelInfo) {
                return false
            }
            if (id != other.id) {
                return false
            }
            if (name != other.name) {
                return false
            }
            return if (description != other.description) {
                false
            } else enabled == other.enabled
        }

        /**
         * A hash over the same four fields that equals compares, combined with the usual
         * multiplier of 31, so equal objects hash alike.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + if (enabled) 1 else 0
            return result
        }

        override fun toString(): String {
            return "ChannelInfo(id=$id, name=$name, description=$description, enabled=$enabled)"
        }

    }
}
