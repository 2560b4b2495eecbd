/*
 * Runs VK login from an activity or fragment with email, photos and offline scopes, and turns the
 * VK result into an access-token object passed to onAuthGet. Both registerApiClient overloads
 * start login and then install a token-expiry listener, replacing the one left by any earlier
 * call, since the companion holds it for all instances. The host must forward activity results to
 * onResult, where the VK SDK calls either onLogin or onLoginFailed.
 */
package ru.lorrevio.client.v2.view.authorize.handlers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import java.lang.ref.WeakReference
import androidx.fragment.app.Fragment
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKTokenExpiredHandler
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.auth.VKScope
import ru.lorrevio.client.R
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginOauthRequest

/**
 * Social network handler: VK
 * @param context Context
 * @param onAuthGet callback called when social was got from VK
 */
internal class VkSignInHandler(context: Context,
                               onAuthGet: (socialObject: LoginOauthRequest.AccessToken, accessToken: String, provider: String) -> Unit,
                               onConnectError: () ->  Unit) : SocialNetworkHandler<LoginOauthRequest.AccessToken>(onAuthGet, onConnectError) {

    companion object {
        var TAG = VkSignInHandler::class.java.simpleName

        /**
         * Shared by all instances; it holds the listener currently registered with VK so the next
         * registration can remove it first.
         */
        private var tokenExpiredHandler: VKTokenExpiredHandler? = null

        @JvmStatic
        fun isLoggedIn(): Boolean = VK.isLoggedIn()
    }

    /**
     * Read once from resources when the handler is built, then passed as the second onAuthGet
     * argument in place of an access token.
     */
    private val appId = context.getString(R.string.vk_appId)


    override fun registerApiClient(activity: Activity) {
        VK.login(activity, arrayListOf(VKScope.EMAIL, VKScope.PHOTOS, VKScope.OFFLINE))
        initTokenListener(activity)
    }

    override fun registerApiClient(fragment: Fragment, urlVendor: String?) {
        VK.login(fragment.requireActivity(), arrayListOf(VKScope.EMAIL, VKScope.PHOTOS, VKScope.OFFLINE))
        initTokenListener(fragment.requireActivity())
    }

    private fun initTokenListener(activity: Activity) {
        // The handler keeps a weak reference to the latest activity so that when VK reports an
        // expired token, it can restart login with EMAIL and PHOTOS only.
        tokenExpiredHandler?.let { VK.removeTokenExpiredHandler(it) }
        val activityRef = WeakReference(activity)
        val handler = object : VKTokenExpiredHandler {
            override fun onTokenExpired() {
                // If the activity has already been garbage-collected, get() returns null and the
                // expiry is ignored.
                activityRef.get()?.let { VK.login(it, arrayListOf(VKScope.EMAIL, VKScope.PHOTOS)) }
            }
        }
        tokenExpiredHandler = handler
        VK.addTokenExpiredHandler(handler)
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        VK.onActivityResult(requestCode, resultCode, data, object: VKAuthCallback {
            override fun onLogin(token: VKAccessToken) {
                val socialObject = LoginOauthRequest.AccessToken()
                socialObject.access_token = token.accessToken
                // The numeric VK user id is stored as a string.
                socialObject.user_id = token.userId.toString()
                socialObject.email = token.email
                Log.i(TAG, "VK success")
                onAuthGet(socialObject, appId, "vkontakte")
            }

            override fun onLoginFailed(errorCode: Int) {
                Log.i(TAG, "VK onError.")
                // The error code is dropped; callers learn only that login failed.
                onConnectError()
            }
        })
    }
}
