package ru.lorrevio.client.android.notifications

import androidx.core.app.NotificationCompat

/**
 * A notification of a background job, posted again under the same id as the job goes on.
 */
abstract class ServiceNotification {

    abstract val notificationId: Int

    abstract val notificationBuilder: NotificationCompat.Builder
}
