/*
 * Holds one Facebook callback manager and forwards activity results to it, so that callbacks
 * registered on it receive login outcomes.
 */
package ru.lorrevio.client.brand

import android.content.Intent

import com.facebook.CallbackManager

class BrandPhotoUtils {

    val callbackManager = CallbackManager.Factory.create()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }


}
