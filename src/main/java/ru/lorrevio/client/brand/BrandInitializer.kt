/*
 * Adds the Facebook SDK logging behavior that lets access tokens appear in its log output.
 */
package ru.lorrevio.client.brand

import android.app.Application

import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior

class BrandInitializer {
    fun initialize(app: Application) {
        FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS)

    }
}
