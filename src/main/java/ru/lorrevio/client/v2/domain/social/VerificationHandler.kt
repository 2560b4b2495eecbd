/*
 * A fragment subscribes with a callback, starts token receiving and forwards activity results,
 * then learns of completion with a vendor and token, an error, or a cancellation.
 */
package ru.lorrevio.client.v2.domain.social

import android.content.Intent
import androidx.fragment.app.Fragment

interface VerificationHandler {

    fun subscribe(view: Fragment, callback: VerificationCallback)

    fun unsubscribe()

    fun startVerificationTokenReceiving()

    fun onActivityResult(equestCode: Int, resultCode: Int, data: Intent)

    interface VerificationCallback {
        fun onComplete(vendor: String, token: String)
        fun onError()
        fun onCancel()
    }
}
