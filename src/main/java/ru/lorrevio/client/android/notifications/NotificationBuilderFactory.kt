/*
 * Hands out a new NotificationCompat builder, bound to the injected context, for the given channel
 * id on each call.
 */
package ru.lorrevio.client.android.notifications

import android.content.Context
import androidx.core.app.NotificationCompat
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationBuilderFactory @Inject constructor(
    val context: Context
) {

    fun createNewBuilder(channelId: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, channelId)
    }
}
