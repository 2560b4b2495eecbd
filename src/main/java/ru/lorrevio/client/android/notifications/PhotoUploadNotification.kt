/*
 * Shows one status notification for a photo upload under a fixed id, so each update replaces the
 * previous one. The builder is created once with its channel, title and tap target. The tap target
 * is chosen at construction from recipientId through createPhotoUploadIntent. showProgress and
 * showDone then change that shared builder and post it again, and a non-empty message from the
 * caller takes the place of the count text built from resources.
 */
package ru.lorrevio.client.android.notifications

import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ru.lorrevio.client.R

internal class PhotoUploadNotification(
    intentFactory: NotificationIntentFactory,
    notificationBuilderFactory: NotificationBuilderFactory,
    channelsController: NotificationChannelsController,
    recipientId: Int,
    private val notificationManagerCompat: NotificationManagerCompat,
    private val resources: NotificationResourcesProvider
) : ServiceNotification() {

    override val notificationId = 100502

    override val notificationBuilder: NotificationCompat.Builder =
        notificationBuilderFactory.createNewBuilder(channelsController.uploadPhotoChannelId)
            .setSmallIcon(R.drawable.ic_push)
            .setContentTitle(this.resources.getString(R.string.photo_uploading_title))
            .setDefaults(0)
            .setContentIntent(intentFactory.createPhotoUploadIntent(recipientId))

    /**
     * While in progress the notification stays ongoing and is not auto-cancelled. Once done it can
     * be swiped away and clears when tapped. The timestamp is reset on every update.
     */
    private fun updateNotification(message: String, isInProgress: Boolean) {
        notificationBuilder
            .setOngoing(isInProgress)
            .setAutoCancel(!isInProgress)
            .setTicker(message)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setWhen(System.currentTimeMillis())
    }

    fun showDone(message: String, countFailed: Int, countTotal: Int) {
        val text = if (!TextUtils.isEmpty(message)) {
            message
        } else {
            resources.getPhotoUploadedString(countFailed, countTotal)
        }

        updateNotification(text, false)
        this.notificationManagerCompat.notify(this.notificationId, notificationBuilder.build())
    }

    fun showProgress(message: String?, countCompleted: Int, countTotal: Int) {
        // The default text is formatted even when a non-empty message will replace it.
        val defaultText: String = resources.getPhotoUploadingString(countCompleted, countTotal)
        val text = if (message != null && message.length > 0) {
            message
        } else {
            defaultText
        }
        updateNotification(text, true)
        notificationManagerCompat.notify(notificationId, notificationBuilder.build())
    }
}
