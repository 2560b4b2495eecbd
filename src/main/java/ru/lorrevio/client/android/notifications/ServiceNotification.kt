package ru.lorrevio.client.android.notifications

import android.app.Service
import androidx.core.app.NotificationCompat

/**
 * A notification of a background job, posted again under the same id as the job goes on. While
 * the job runs it keeps its service in the foreground.
 */
abstract class ServiceNotification {

    abstract val notificationId: Int

    abstract val notificationBuilder: NotificationCompat.Builder

    fun useAsForeground(service: Service) {
        service.startForeground(notificationId, notificationBuilder.build())
    }

    /**
     * The service leaves the foreground; the notification (by then showing the result) stays.
     */
    fun cancelForeground(service: Service) {
        service.stopForeground(false)
    }
}
