/*
 * Shows a silent status notification for social photo processing under its own id, 100501. That id
 * differs from the plain upload notification's, so both can be visible at once. The builder is
 * built once with no sound or vibration, and its tap target comes from
 * createSocialPhotoUploadIntent, which is null for every callee except USER_PHOTOS. showInit,
 * showProgress and showDone each rewrite the shared builder's title, ongoing state and progress
 * bar, then repost it under the same id, so the latest call decides what is shown.
 */
package ru.lorrevio.client.android.notifications

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ru.lorrevio.client.R
import ru.lorrevio.client.service.SocialPhotosStatusNotificationCallee

internal class SocialPhotoUploadNotification(
    intentFactory: NotificationIntentFactory,
    notificationBuilderFactory: NotificationBuilderFactory,
    channelsController: NotificationChannelsController,
    notificationCallee: SocialPhotosStatusNotificationCallee,
    private val notificationManagerCompat: NotificationManagerCompat,
    private val resources: NotificationResourcesProvider
) : ServiceNotification() {

    override val notificationId = 100501

    override val notificationBuilder: NotificationCompat.Builder =
        notificationBuilderFactory.createNewBuilder(channelsController.uploadPhotoChannelId)
            .setSmallIcon(R.drawable.ic_push)
            .setSound(null)
            .setVibrate(null)
            .setDefaults(0)
            .setContentIntent(intentFactory.createSocialPhotoUploadIntent(notificationCallee))

    /**
     * The message becomes the title and no content text is set. In progress the notification stays
     * ongoing; when done it can be dismissed and auto-cancels.
     */
    private fun updateNotification(message: String, isInProgress: Boolean) {
        this.notificationBuilder
            .setOngoing(isInProgress)
            .setAutoCancel(!isInProgress)
            .setTicker(message)
            .setContentTitle(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
    }

    fun showDone(countFailed: Int, countTotal: Int) {
        val message = resources.getPhotoUploadedString(countFailed, countTotal)
        updateNotification(message, false)
        // A max and progress of 0 remove the progress bar from the finished notification.
        notificationBuilder.setProgress(0, 0, false)
        notificationManagerCompat.notify(notificationId, notificationBuilder.build())
    }

    fun showInit() {
        val msg = resources.getString(R.string.processing_photos_init)
        updateNotification(msg, true)
        // Init shows no bar yet; the bar first appears with showProgress.
        notificationBuilder.setProgress(0, 0, false)
        notificationManagerCompat.notify(notificationId, notificationBuilder.build())
    }

    fun showProgress(countCompleted: Int, countTotal: Int) {
        val message = resources.getPhotoProcessingString(countCompleted, countTotal)
        updateNotification(message, true)
        // countTotal is the bar's maximum and countCompleted its current value, while
        // getPhotoProcessingString names the next photo. For example, the bar sits at 2 of 5 while
        // the text gets "3" and "5".
        notificationBuilder.setProgress(countTotal, countCompleted, false)
        notificationManagerCompat.notify(notificationId, notificationBuilder.build())
    }
}
